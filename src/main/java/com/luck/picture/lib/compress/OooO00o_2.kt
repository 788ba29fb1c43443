package com.luck.picture.lib.compress

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import com.zalmeza.sanaig.utils.PayHelper

/**
 * Kind 4: pays the Alipay order [OooO0oo] off the main thread and hands the result map to the pay
 * helper's handler as message 1.
 */
class OooO00o_2(
    @JvmField val OooO0oO: Activity,
    @JvmField val OooO0oo: Any,
    @JvmField val OooO: Int,
    @JvmField val OooOO0: Any,
) : Runnable {
    override fun run() {
        val result = PayTask(OooO0oO).payV2((OooO0oo as AlipayResponse).orderInfo, true)
        val handler = (OooOO0 as PayHelper).handler
        handler.sendMessage(handler.obtainMessage(1, result))
    }
}
