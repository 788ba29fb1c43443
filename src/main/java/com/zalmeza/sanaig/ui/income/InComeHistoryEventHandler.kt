/*
 * Feeds values from an Rx stream into the income history view model; the mode given at
 * construction decides whether a value marks loading or is posted as state.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.functions.Consumer

class InComeHistoryEventHandler(
    private val viewModel: InComeHistoryViewModel,
    private val mode: Int
) : Consumer<Any> {

    override fun accept(t: Any) {
        when (this.mode) {
            0 -> {
                // Mode 0 casts to Long, so any other input type throws ClassCastException.
                val it = t as Long
                viewModel.isLoading = true
            }

            else -> {
                val state = t as com.zalmeza.sanaig.ui.income.InComeHistoryViewState
                viewModel.historyState.postValue(state)
            }
        }
    }
}
