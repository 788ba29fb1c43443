/*
 * Handles events of the income home stream, with the state given at construction choosing the
 * Consumer behaviour. apply posts an error view state and returns an empty Observable, so the
 * stream completes without emitting.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * 同时实现 Consumer 与 Function
 */
class InComeHomeEventHandler(private val viewModel: InComeHomeViewModel, private val state: Int) : Consumer<Any>, Function<Throwable, Observable<Any>> {

    override fun accept(value: Any) {
        // State 0 only marks loading and posts nothing.
        if (state == 0) {
            viewModel.isLoading = true
            return
        }

        // For any other state the value is cast, so a value that is not an InComeHomeViewState
        // throws ClassCastException.
        viewModel.viewState.postValue(value as InComeHomeViewModel.InComeHomeViewState)
    }

    override fun apply(thrown: Throwable): Observable<Any> {
        viewModel.viewState.postValue(
            InComeHomeViewModel.InComeHomeViewState(error = thrown)
        )
        return Observable.empty()
    }
}
