package androidx.core.widget

import app.ui.events.RunnableTask
import com.zalmeza.sanaig.ui.setting.BeautySettingActivity
import com.zalmeza.sanaig.utils.LocationHelper
import com.zalmeza.sanaig.utils.LocationResult
import kotlin.jvm.internal.Ref

/**
 * Tasks picked by kind: 13 releases the beauty screen's renderer on the GL thread that prepared
 * it; 15 ends a location request that got no fix in time, with the last known location (or an
 * empty result).
 */
class OooO00o_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : Runnable {
    override fun run() {
        if (OooO0oO == 13) {
            val renderer = (OooO0oo as BeautySettingActivity).beautyConfig
            if (renderer.rendererHandle != 0L) renderer.release()
            return
        }
        val helper = OooO0oo as LocationHelper
        helper.handler.removeCallbacksAndMessages(null)
        val result = Ref.ObjectRef<LocationResult>()
        result.element = helper.location?.let { LocationResult(0, it, "") } ?: LocationResult()
        helper.handler.post(RunnableTask(7, helper, result))
    }
}
