package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.network.model.WeChatPayResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

import com.zalmeza.sanaig.im.MultiTaskCallback
import app.retry.RetryWithDelayFactory
import kotlin.jvm.internal.Ref

// `type` selects which of the shared stream callbacks this instance acts as
class WeChatPayHandler(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxFunction<Any, Observable<Any>>, RxConsumer<Any> {
    /**
     * Ignores type: every instance forwards to weChatPayResponseSubject, and anything but a
     * WeChatPayResponse throws ClassCastException.
     */
    override fun accept(t: Any) {
        viewModel.weChatPayResponseSubject.onNext(t as WeChatPayResponse)
    }

    override fun apply(t: Any): Observable<Any> {
        return when (type) {
            0 -> {
                // The order lookup for chargeId feeds MultiTaskCallback(1, chargeId, viewModel)
                // and is retried up to 3 times with growing delays. What still fails goes to
                // ChargeLoadingConsumer type 3, which posts it as an error state.
                val chargeId = (t as String)
                val chargeOrder = (viewModel.repository.getChargeOrder(chargeId) as Observable<Any>)
                    .flatMap(MultiTaskCallback(1, chargeId, viewModel) as RxFunction<Any, Observable<Any>>)
                chargeOrder.retryWhen(RetryWithDelayFactory(Ref.IntRef(), 3, true))
                    .onErrorResumeNext(ChargeLoadingConsumer(viewModel, 3))
            }
            // Type 2 and every other type share this error path.
            2 -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                Observable.empty()
            }
            else -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                Observable.empty()
            }
        }
    }
}
