/*
 * Supplies charge-popup stream callbacks chosen by type. For any type, accept forwards an
 * AlipayResponse to the view model's alipayResponseSubject. apply either loads the charge screen
 * data, starts a WeChat payment, or turns a Throwable into an error state. Types 0 and 2 send
 * their errors to new instances of this class (types 1 and 4), so those failures end as a posted
 * ChargePopUiState error and an empty Observable.
 */
package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.network.model.AlipayResponse

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import androidx.constraintlayout.core.state.OooO0OO_2
import androidx.constraintlayout.core.state.OooO0o_2
import io.reactivex.rxjava3.core.Observable as RxObservable

// `type` selects which of the shared stream callbacks this instance acts as
class AlipayResultHandler(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxFunction<Any, RxObservable<Any>>, RxConsumer<Any> {
    override fun accept(t: Any) {
        viewModel.alipayResponseSubject.onNext(t as AlipayResponse)
    }

    override fun apply(t: Any): RxObservable<Any> {
        return when (type) {
            0 -> {
                (t as Unit)
                // Each request has its own error handler before zip, so type 1 only sees errors
                // that those handlers or the zip function still emit.
                val chargeConfig = (ApiHolder.api.getGoldSummary() as RxObservable<Any>).onErrorResumeNext(OooO0OO_2(13) as RxFunction<Throwable, RxObservable<Any>>)
                val isSpecialChannel = viewModel.isSpecialCharge
                val chargeList = (ApiHolder.api.getChargeList(true, isSpecialChannel) as RxObservable<Any>)
                    .onErrorResumeNext(OooO0o_2(22) as RxFunction<Throwable, RxObservable<Any>>)
                (RxObservable.zip(chargeConfig, chargeList, PageRequest(9) as BiFunction<Any, Any, Any>) as RxObservable<Any>)
                    .onErrorResumeNext(AlipayResultHandler(viewModel, 1))
            }
            1 -> {
                val throwable = t as Throwable
                // Types 1 and 4, and any other unmatched type, post the error and return an empty
                // Observable, so the flatMap caller gets no item.
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                RxObservable.empty()
            }

            2 -> {
                val productId = t as String
                (viewModel.repository.weChatPay(productId) as RxObservable<Any>).onErrorResumeNext(AlipayResultHandler(viewModel, 4))
            }

            else -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                RxObservable.empty()
            }
        }
    }
}
