package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.InComeSummary
import com.zalmeza.sanaig.usecase.UserRepository
import data.ScopeProvider
import reactive.RxObservable
import scope.RevenueTracker

class InComeHomeViewModel(
    val repository: ScopeProvider,
    val userUseCase: UserRepository
) : BaseViewModel() {

    data class InComeHomeViewState(
        val error: Throwable? = null,
        val summary: InComeSummary? = null,
        val authSummary: AuthSummary? = null
    )

    val viewState = MutableLiveData<InComeHomeViewState>()

    var isLoading = false

    fun loadAuthSummary() {
        val authSummary: RxObservable<AuthSummary> = userUseCase.authSummary
        // Each result is copied into the current state, or into an empty one when none is set.
        // Fields set by the summary stream survive, and only authSummary or error is replaced.
        RevenueTracker.from(this).bind(authSummary).subscribe(
            { summary ->
                viewState.value = (viewState.value ?: InComeHomeViewState()).copy(authSummary = summary)
            },
            { error ->
                viewState.value = (viewState.value ?: InComeHomeViewState()).copy(error = error)
            }
        )
    }
}
