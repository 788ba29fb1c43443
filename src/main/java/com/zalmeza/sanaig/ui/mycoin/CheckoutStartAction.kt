/*
 * Starts a payment for one charge option once the user picks a wallet platform. It records the
 * chosen method in the log map, sends a begin_checkout event, shows the fragment's loading state,
 * then runs the order request for that platform. Each request starts from the charge option's id
 * on the io scheduler. It is bound to the view model through autoDispose, so it is dropped when
 * the view model is cleared.
 */
package com.zalmeza.sanaig.ui.mycoin

import app.analytics2.AnalyticsTracker as EventLogger
import autodispose2.autoDispose
import com.zalmeza.sanaig.ui.mycoin.AlipayResultHandler as PayOrderConsumer
import com.zalmeza.sanaig.ui.mycoin.CoinRechargeFlow as CoinRequestMapper
import com.zalmeza.sanaig.ui.mycoin.OrderChargeFlow as CoinCallbacks
import com.zalmeza.sanaig.ui.mycoin.PayResultHandler as CoinConsumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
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
        EventLogger.eventTracker
        EventLogger.trackEvent(
            "begin_checkout",
            logMap
        )
        fragment.showLoading()
        val viewModel = fragment.viewModel
        // payMethod is set before subscribing, so it already holds the platform when any step of
        // the chain runs.
        when (it) {
            WalletPlatform.WECHAT -> {
                viewModel.payMethod = "wechat"
                val request = Observable.just(chargeInfo.id)
                    .subscribeOn(Schedulers.io())
                    .flatMap(CoinCallbacks(viewModel, 2))
                request.autoDispose(viewModel).subscribe(CoinConsumer(viewModel, 2))
            }
            WalletPlatform.ALIPAY -> {
                viewModel.payMethod = "alipay"
                val request = Observable.just(chargeInfo.id)
                    .subscribeOn(Schedulers.io())
                    .flatMap(CoinRequestMapper(viewModel, 1))
                request.autoDispose(viewModel).subscribe(PayOrderConsumer(viewModel, 0))
            }
        }
    }
}
