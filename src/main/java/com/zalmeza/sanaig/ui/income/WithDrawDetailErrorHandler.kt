/*
 * Publishes a failure as a detail view state; both modes wrap the Throwable the same way.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.functions.Consumer

class WithDrawDetailErrorHandler(
    private val viewModel: WithDrawDetailViewModel,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (this.mode) {
            0 -> {
                // A non-Throwable input throws ClassCastException.
                val e = t as kotlin.Throwable
                viewModel.publishResult(WithDrawDetailViewState(error = e))
            }
            else -> {
                val e = t as kotlin.Throwable
                viewModel.publishResult(WithDrawDetailViewState(error = e))
            }
        }
    }
}
