/*
 * Reports monthly income loading to the view model's dataLive. accept posts a loading state. apply
 * posts a stopped-loading state carrying the error and returns an empty Observable, so a failing
 * stream completes instead of erroring.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * 同时实现 Consumer 与 Function
 */
class InComeMonthlyEventHandler(private val viewModel: InComeMonthlyViewModel) : Consumer<Unit>, Function<Throwable, Observable<Any>> {

    override fun accept(unit: Unit) {
        viewModel.dataLive.postValue(InComeMonthlyViewState(isLoading = true))
    }

    override fun apply(thrown: Throwable): Observable<Any> {
        viewModel.dataLive.postValue(InComeMonthlyViewState(isLoading = false, error = thrown))
        return Observable.empty()
    }
}
