/*
 * Starts a payment for the chosen charge item. The item id is emitted on the io scheduler, a
 * loading state is posted, and the platform's pay request runs in flatMap. The response is then
 * pushed to the view model's matching subject, and pay-request errors become posted error states.
 */
package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.WalletPlatform

import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.schedulers.Schedulers as RxSchedulers

class ChargeSelectedAction(
    private val activity: ChargePopupActivity
) : (ChargeInfo, WalletPlatform) -> Unit {
    override fun invoke(p1: ChargeInfo, p2: WalletPlatform) {
        // Clearing enableSwipe first stops the dismiss listener from cancelling the activity
        // during payment; any other platform also gets this without starting a payment.
        activity.enableSwipe = false
        val viewModel = activity.viewModel
        when (p2) {
            WalletPlatform.WECHAT -> {
                viewModel.payMethod = "wechat"
                val source = RxObservable.just(p1.id).subscribeOn(RxSchedulers.io())
                //  付费View显示Loading页面
                source.doOnNext(ChargeLoadingConsumer(viewModel, 1))
                    // 微信支付
                    .flatMap(AlipayResultHandler(viewModel, 2))
                    .let {
                        // Binding to the view model disposes the subscription with the view
                        // model's scope.
                        it.autoDispose(viewModel)
                            .subscribe(WeChatPayHandler(viewModel, 1))
                    }
            }

            WalletPlatform.ALIPAY -> {
                viewModel.payMethod = "alipay"
                val source = RxObservable.just(p1.id).subscribeOn(RxSchedulers.io())
                // 付费View显示Loading页面
                source.doOnNext(ChargeStateConsumer(viewModel, 2))
                    // 支付宝支付
                    .flatMap(ChargeLoadingConsumer(viewModel, 2))
                    .let {
                        it.autoDispose(viewModel)
                            .subscribe(AlipayResultHandler(viewModel, 3))
                    }
            }

            else -> {}
        }
    }
}
