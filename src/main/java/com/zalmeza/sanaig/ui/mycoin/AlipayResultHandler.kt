package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.library.network.model.AlipayResponse

import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxConsumer
import rxfunctions.RxFunction

class AlipayResultHandler(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxConsumer<Any>, RxFunction<Any, Any> {

    // every index handles an error the same way
    override fun apply(value: Any): Any {
        // This uses the same CoinState ending in 14 as the other coin error branches.
        viewModel.postState(CoinState(value as Throwable, null, null, 14))

        return o0OOO0o_2.OooO0oO
    }

    override fun accept(value: Any) {
        // Every index forwards the value, and any type other than AlipayResponse throws
        // ClassCastException.
        viewModel.alipayResponseSubject.onNext(value as AlipayResponse)
    }
}
