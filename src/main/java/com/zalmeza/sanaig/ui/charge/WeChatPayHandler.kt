package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.network.model.WeChatPayResponse

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxConsumer
import rxfunctions.RxFunction

import com.zalmeza.sanaig.im.MultiTaskCallback
import rxext.RxExtensions

// `type` selects which of the shared stream callbacks this instance acts as
class WeChatPayHandler(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxFunction<Any, Any>, RxConsumer<Any?> {
    /**
     * Ignores type: every instance forwards to weChatPayResponseSubject, and anything but a
     * WeChatPayResponse throws ClassCastException.
     */
    override fun accept(t: Any?) {
        viewModel.weChatPayResponseSubject.onNext(t as WeChatPayResponse)
    }

    override fun apply(t: Any): Any {
        return when (type) {
            0 -> {
                // The order lookup for chargeId feeds MultiTaskCallback(1, chargeId, viewModel)
                // and is wrapped in RxExtensions.retry with 3 and true. The WeChatPayHandler type
                // 2 and ChargeLoadingConsumer type 3 handlers both post a Throwable as an error
                // state.
                val chargeId = (t as String)
                val chargeOrder = o0OO00O_2(viewModel.repository.getChargeOrder(chargeId), WeChatPayHandler(viewModel, 2))
                    .flatMap(MultiTaskCallback(1, chargeId, viewModel))
                o0OO00O_2(
                    RxExtensions.retry(chargeOrder, 3, true),
                    ChargeLoadingConsumer(viewModel, 3)
                )
            }
            // Type 2 and every other type share this error path.
            2 -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                o0OOO0o_2.OooO0oO
            }
            else -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                o0OOO0o_2.OooO0oO
            }
        }
    }
}
