package com.zalmeza.sanaig.ui.charge

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

// `type` selects which of the shared stream callbacks this instance acts as
class ChargeLoadingConsumer(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxConsumer<Any>, RxFunction<Any, Observable<Any>> {
    /**
     * Any type other than 0 expects a String, such as the product id from ChargeSelectedAction;
     * other input throws ClassCastException before loading is posted.
     */
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                (t as Unit)
                viewModel.postPayResult(ChargePopUiState(loading = true))
            }

            else -> {
                t as String
                viewModel.postPayResult(ChargePopUiState(loading = true))
            }
        }
    }

    /**
     * Type 2 requests Alipay for a product id. Every other type takes a Throwable, posts it as an
     * error state and returns an empty Observable.
     */
    override fun apply(t: Any): Observable<Any> {
        return when (type) {
            2 -> {
                val productId = t as String
                (viewModel.repository.alipay(productId) as Observable<Any>)
                    .onErrorResumeNext(WeChatPayHandler(viewModel, 3))
            }

            else -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                Observable.empty()
            }
        }
    }
}
