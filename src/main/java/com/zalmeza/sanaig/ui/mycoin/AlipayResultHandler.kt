package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.library.network.model.AlipayResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

class AlipayResultHandler(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxConsumer<Any>, RxFunction<Any, Observable<Any>> {

    // every index handles an error the same way
    override fun apply(value: Any): Observable<Any> {
        // The same error CoinState as the other coin error branches.
        viewModel.postState(CoinState(value as Throwable))

        return Observable.empty()
    }

    override fun accept(value: Any) {
        // Every index forwards the value, and any type other than AlipayResponse throws
        // ClassCastException.
        viewModel.alipayResponseSubject.onNext(value as AlipayResponse)
    }
}
