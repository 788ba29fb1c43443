package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.NetworkLambdas
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * 同时实现 Function 与 Consumer
 */
class InComeHomeAuthLoader(private val viewModel: InComeHomeViewModel) : Function<Unit, Any>, Consumer<AuthSummary> {

    /**
     * Builds the home stream. The income source is mapped, combined with the user use case, then
     * mapped through an InComeHomeEventHandler in state 2.
     */
    override fun apply(unit: Unit): Any {
        viewModel.repository.service as ApiRepository
        val incomeSource = ApiHolder.getInstance().getIncomeHome()
        val incomeMapper = androidx.constraintlayout.core.state.OooO0OO_2(23)
        val combined = o00Ooo00.Oooo000_2.OooOOOo(
            io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2(incomeSource, incomeMapper),
            viewModel.userUseCase.invoke(),
            NetworkLambdas(11)
        )
        return io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2(combined, InComeHomeEventHandler(viewModel, 2))
    }

    /**
     * Wraps the summary in a new view state and posts it, replacing the earlier state.
     */
    override fun accept(summary: AuthSummary) {
        viewModel.viewState.postValue(
            InComeHomeViewModel.InComeHomeViewState(data = summary)
        )
    }
}
