package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.im.IndexedFunction

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxConsumer
import rxfunctions.RxFunction
import rxfunctions.RxPredicate

import rxutil.RxHelper

/**
 * index 2: creates an order for a product id,
 * index 3: queries the charge order for an order id,
 * any other index: handles an error.
 */
class OrderChargeFlow(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxPredicate<Any>, RxConsumer<Any>, RxFunction<Any, Any> {

    override fun test(value: Any): Boolean {
        // A value passes only while no payment is in progress.
        return !viewModel.paying
    }

    override fun accept(value: Any) {
        // Every index clears the paying flag.
        viewModel.paying = false
    }

    override fun apply(value: Any): Any {
        when (index) {
            2 -> {
                val productId = value as String
                val order = viewModel.walletUseCase.createOrder(productId)
                // Errors from creating the order are posted through AlipayResultHandler.
                return o0OO00O_2(order, AlipayResultHandler(viewModel, 3))
            }
            3 -> {
                val orderId = value as String
                // Errors from the charge query go to this class with index 4, which takes the
                // error branch.
                val chargeOrder = o0OO00O_2(viewModel.walletUseCase.getChargeOrder(orderId), OrderChargeFlow(viewModel, 4))
                    .flatMap(IndexedFunction(4, orderId, viewModel))
                // Errors left after RxHelper.retrying reach CoinRechargeFlow with index 3, which
                // posts them as a CoinState.
                val retried = RxHelper.retrying(chargeOrder, 3, true)
                return o0OO00O_2(retried, CoinRechargeFlow(viewModel, 3))
            }
            else -> {
                viewModel.postState(CoinState(value as Throwable, null, null, 14))

                return o0OOO0o_2.OooO0oO
            }
        }
    }
}
