/*
 * Gates refresh ticks while a load is running, and clears the loading flag once a history state
 * arrives.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class InComeHistoryRefreshGuard(
    private val viewModel: InComeHistoryViewModel
) : Consumer<Any>, Predicate<Any> {

    override fun accept(t: Any) {
        val state = t as InComeHistoryViewState
        viewModel.isLoading = false
    }

    override fun test(t: Any): Boolean {
        val refreshTickerMillis = t as Long
        // Ticks are dropped while isLoading is true.
        return !viewModel.isLoading
    }
}
