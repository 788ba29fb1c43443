package com.zalmeza.sanaig.ui.mycoin

import app.retry.RetryWithDelayFactory
import com.zalmeza.sanaig.im.MultiTaskCallback as IndexedFunction
import io.reactivex.rxjava3.core.Observable
import kotlin.jvm.internal.Ref


import io.reactivex.rxjava3.functions.Consumer as RxConsumer
import io.reactivex.rxjava3.functions.Function as RxFunction
import io.reactivex.rxjava3.functions.Predicate as RxPredicate

/**
 * index 2: creates an order for a product id,
 * index 3: queries the charge order for an order id,
 * any other index: handles an error.
 */
class OrderChargeFlow(
    @JvmField val viewModel: MyCoinViewModel,
    @JvmField val index: Int
) : RxPredicate<Any>, RxConsumer<Any>, RxFunction<Any, Observable<Any>> {

    override fun test(value: Any): Boolean {
        // A value passes only while no payment is in progress.
        return !viewModel.paying
    }

    override fun accept(value: Any) {
        // Every index clears the paying flag.
        viewModel.paying = false
    }

    override fun apply(value: Any): Observable<Any> {
        when (index) {
            2 -> {
                val productId = value as String
                val order = viewModel.repository.createOrder(productId)
                // Errors from creating the order are posted through AlipayResultHandler.
                return (order as Observable<Any>).onErrorResumeNext(AlipayResultHandler(viewModel, 3))
            }
            3 -> {
                val orderId = value as String
                val chargeOrder = (viewModel.repository.getChargeOrder(orderId) as Observable<Any>)
                    .flatMap(IndexedFunction(4, orderId, viewModel) as RxFunction<Any, Observable<Any>>)
                // Errors left after 3 delayed retries reach CoinRechargeFlow with index 3, which
                // posts them as a CoinState.
                val retried = chargeOrder.retryWhen(RetryWithDelayFactory(Ref.IntRef(), 3, true))
                return retried.onErrorResumeNext(CoinRechargeFlow(viewModel, 3))
            }
            else -> {
                viewModel.postState(CoinState(value as Throwable))

                return Observable.empty()
            }
        }
    }
}
