/*
 * Builds the income home screen's load pipeline. apply zips the income summary request with the
 * user use case's auth summary into one InComeHomeViewState. Any failure of the zipped stream goes
 * to an InComeHomeEventHandler with state 2, which posts an error state and ends the stream.
 * accept posts a view state holding only an auth summary.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.InComeSummary
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * 同时实现 Function 与 Consumer
 */
class InComeHomeAuthLoader(private val viewModel: InComeHomeViewModel) : Function<Unit, Any>, Consumer<AuthSummary> {

    override fun apply(unit: Unit): Any {
        viewModel.repository.service as ApiRepository
        val incomeSource = ApiHolder.api.getIncomeSummary()
        val incomeMapper = androidx.constraintlayout.core.state.OooO0OO_2(23) as Function<Throwable, Observable<InComeSummary>>
        // zip pairs the first item of each source, so it emits only after both have emitted. Only
        // the income source has its own error fallback, so an auth failure reaches the handler on
        // the combined stream.
        val combined = Observable.zip<InComeSummary, AuthSummary, Any>(
            incomeSource.onErrorResumeNext(incomeMapper),
            viewModel.userUseCase.getAuthSummary()
        ) { summary, authSummary -> InComeHomeViewModel.InComeHomeViewState(summary = summary, authSummary = authSummary) }
        return combined.onErrorResumeNext(InComeHomeEventHandler(viewModel, 2))
    }

    override fun accept(summary: AuthSummary) {
        viewModel.viewState.postValue(
            InComeHomeViewModel.InComeHomeViewState(authSummary = summary)
        )
    }
}
