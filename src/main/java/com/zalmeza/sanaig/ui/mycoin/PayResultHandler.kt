/*
 * Consumer and error function for MyCoinViewModel payments, chosen by index. Index 0 sets paying,
 * which OrderChargeFlow's test reads to drop requests and its accept clears. Index 1 posts a
 * CoinState, and any other index forwards a WeChatPayResponse to weChatPaySubject.
 */
package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.library.network.model.WeChatPayResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

class PayResultHandler(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxConsumer<Any>, RxFunction<Any, Observable<Any>> {

    override fun accept(value: Any) {
        when (index) {
            0 -> viewModel.paying = true
            1 -> viewModel.postState(value as CoinState)
            else -> viewModel.weChatPaySubject.onNext(value as WeChatPayResponse)
        }
    }

    override fun apply(value: Any): Observable<Any> {
        // Every index turns an error into an error CoinState.
        viewModel.postState(CoinState(value as Throwable))

        return Observable.empty()
    }
}
