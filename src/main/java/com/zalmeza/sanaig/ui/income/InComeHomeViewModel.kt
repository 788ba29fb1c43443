package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.InComeSummary
import com.zalmeza.sanaig.usecase.UserRepository
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as RxObservable
import repository.IncomeRepository as ScopeProvider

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
        val authSummary: RxObservable<AuthSummary> = userUseCase.getAuthSummary()
        // Each result is copied into the current state, or into an empty one when none is set.
        // Fields set by the summary stream survive, and only authSummary or error is replaced.
        // Delivered on the main thread, since the request ends on the io thread.
        authSummary.observeOn(AndroidSchedulers.mainThread()).autoDispose(this).subscribe(
            { summary ->
                viewState.value = (viewState.value ?: InComeHomeViewState()).copy(authSummary = summary)
            },
            { error ->
                viewState.value = (viewState.value ?: InComeHomeViewState()).copy(error = error)
            }
        )
    }
}
