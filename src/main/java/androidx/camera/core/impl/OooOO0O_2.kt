package androidx.camera.core.impl

import com.alipay.sdk.app.AuthTask
import com.zalmeza.sanaig.ui.income.BindAlipayActivity

/**
 * Kind 17: runs the Alipay authorization of [OooO] off the main thread and hands its result map
 * to the bind screen's handler.
 */
class OooOO0O_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any, @JvmField val OooO: Any) : Runnable {
    override fun run() {
        val activity = OooO0oo as BindAlipayActivity
        val result = AuthTask(activity).authV2(OooO as String, true)
        activity.handler.sendMessage(activity.handler.obtainMessage(0, result))
    }
}
