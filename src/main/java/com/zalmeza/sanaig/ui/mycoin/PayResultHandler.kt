package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.library.network.model.WeChatPayResponse

import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxConsumer
import rxfunctions.RxFunction

class PayResultHandler(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxConsumer<Any>, RxFunction<Any, Any> {

    /**
     * Index 0 marks a payment in progress, index 1 posts a CoinState, and any other index forwards
     * a WeChat pay response.
     */
    override fun accept(value: Any) {
        when (index) {
            0 -> viewModel.paying = true
            1 -> viewModel.postState(value as CoinState)
            else -> viewModel.weChatPayResponseSubject.onNext(value as WeChatPayResponse)
        }
    }

    override fun apply(value: Any): Any {
        // Every index turns an error into a CoinState ending in 14.
        viewModel.postState(CoinState(value as Throwable, null, null, 14))

        return o0OOO0o_2.OooO0oO
    }
}
