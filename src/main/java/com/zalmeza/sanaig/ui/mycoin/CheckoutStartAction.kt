package com.zalmeza.sanaig.ui.mycoin

import analytics.EventLogger
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.WalletPlatform

class CheckoutStartAction(
    private val logMap: Map<String, Any>,
    private val fragment: MyCoinHomeFragment,
    private val chargeInfo: ChargeInfo
) : (WalletPlatform) -> Unit {

    override fun invoke(it: WalletPlatform) {
        (logMap as MutableMap<String, Any>)["method"] = when (it) {
            WalletPlatform.WECHAT -> "wechat"
            WalletPlatform.ALIPAY -> "alipay"
        }
        EventLogger.tracker
        EventLogger.logEvent(
            "begin_checkout",
            logMap
        )
        fragment.showLoading()
        val viewModel = fragment.viewModel
        // Both platforms start an order request from chargeInfo.id. They differ only in the mapper
        // and consumer applied, and payMethod is set before the request starts.
        when (it) {
            WalletPlatform.WECHAT -> {
                viewModel.payMethod = "wechat"
                val request = o00Ooo00.Oooo000_2.OooO(chargeInfo.id)
                    .OooOOO(o00o0000.OooO0O0_2.OooO0O0)
                    .OooO0oO(CoinCallbacks(viewModel, 2))
                o000OOo.OooO0OO_2.OooO0o0(viewModel).OooO00o(request).OooO0OO(CoinConsumer(viewModel, 2))
            }
            WalletPlatform.ALIPAY -> {
                viewModel.payMethod = "alipay"
                val request = o00Ooo00.Oooo000_2.OooO(chargeInfo.id)
                    .OooOOO(o00o0000.OooO0O0_2.OooO0O0)
                    .OooO0oO(CoinRequestMapper(viewModel, 1))
                o000OOo.OooO0OO_2.OooO0o0(viewModel).OooO00o(request).OooO0OO(PayOrderConsumer(viewModel, 0))
            }
        }
    }
}
