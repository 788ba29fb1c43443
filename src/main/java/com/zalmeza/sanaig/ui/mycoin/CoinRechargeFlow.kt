package com.zalmeza.sanaig.ui.mycoin

import androidx.constraintlayout.core.state.OooO0OO_2
import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.CombineFunction

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxcore.RxObservable

import rxfunctions.RxConsumer
import rxfunctions.RxFunction

/**
 * index 0: loads the coin page data,
 * index 1: prepares an order for a product id,
 * any other index: handles an error.
 */
class CoinRechargeFlow(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxFunction<Any, Any>, RxConsumer<Any> {

    /**
     * Every index posts the value, which must be a CoinState.
     */
    override fun accept(value: Any) {
        viewModel.postState(value as CoinState)
    }

    override fun apply(value: Any): Any {
        when (index) {
            0 -> {
                val api = ApiHolder.instance
                val products = o0OO00O_2(api.apiService().getCoinProducts(), OooO0OO_2(13))
                val userInfo = o0OO00O_2(api.apiService().getUserInfo(false, false), OooO0o_2(22))
                // Zip waits for both the products and the user info requests, and if either one
                // fails the combined stream fails.
                val zipped = RxObservable.zip(products, userInfo, CombineFunction(26))
                // An error from either request is posted once through AlipayResultHandler.
                return o0OO00O_2(zipped, AlipayResultHandler(viewModel, 1))
            }
            1 -> {
                val productId = value as String
                val order = viewModel.walletUseCase.prepareOrder(productId)
                return o0OO00O_2(order, AlipayResultHandler(viewModel, 2))
            }
            else -> {
                // OrderChargeFlow also lands here, because it uses index 3.
                viewModel.postState(CoinState(value as Throwable, null, null, 14))

                return o0OOO0o_2.OooO0oO
            }
        }
    }
}
