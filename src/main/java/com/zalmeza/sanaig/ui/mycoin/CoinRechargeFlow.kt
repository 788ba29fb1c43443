/*
 * Serves as an RxJava function and consumer for the coin screen of MyCoinViewModel, with the index
 * fixed at construction choosing what apply does. With index 0, apply fetches the gold summary and
 * the charge list and zips the two results into one value. With index 1, it asks the repository to
 * prepare an order for a product id. Any other index turns the value into an error CoinState and
 * completes empty. accept posts every value it gets as a CoinState, whatever the index.
 */
package com.zalmeza.sanaig.ui.mycoin

import androidx.constraintlayout.core.state.OooO0OO_2
import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.network.ApiHolder
import app.session.ActionDispatcher as CombineFunction


import io.reactivex.rxjava3.core.Observable as RxObservable

import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction

/**
 * index 0: loads the coin page data,
 * index 1: prepares an order for a product id,
 * any other index: handles an error.
 */
class CoinRechargeFlow(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxFunction<Any, RxObservable<Any>>, RxConsumer<Any> {

    override fun accept(value: Any) {
        viewModel.postState(value as CoinState)
    }

    override fun apply(value: Any): RxObservable<Any> {
        when (index) {
            0 -> {
                val api = ApiHolder.api
                val products = (api.getGoldSummary() as RxObservable<Any>).onErrorResumeNext(OooO0OO_2(13) as RxFunction<Throwable, RxObservable<Any>>)
                val userInfo = (api.getChargeList(false, false) as RxObservable<Any>).onErrorResumeNext(OooO0o_2(22) as RxFunction<Throwable, RxObservable<Any>>)
                val zipped = RxObservable.zip(products, userInfo, CombineFunction(26) as BiFunction<Any, Any, Any>)
                // Errors from the zip go to AlipayResultHandler, whose apply posts an error
                // CoinState and returns an empty stream, so callers see completion rather than an
                // error.
                return (zipped as RxObservable<Any>).onErrorResumeNext(AlipayResultHandler(viewModel, 1))
            }
            1 -> {
                val productId = value as String
                val order = viewModel.repository.prepareOrder(productId)
                return (order as RxObservable<Any>).onErrorResumeNext(AlipayResultHandler(viewModel, 2))
            }
            else -> {
                viewModel.postState(CoinState(value as Throwable))

                // Completing empty keeps the error from travelling further down the stream.
                return RxObservable.empty()
            }
        }
    }
}
