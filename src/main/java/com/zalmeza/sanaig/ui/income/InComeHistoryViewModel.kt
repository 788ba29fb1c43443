package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import data.ScopeProvider
import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import io.reactivex.rxjava3.internal.operators.observable.Oooo000_2
import io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2
import reactive.RxObservable
import schedulers.RxSchedulers
import scope.RevenueTracker

class InComeHistoryViewModel(
    val repository: ScopeProvider
) : BaseViewModel() {

    var isLoading = false
    var timestamp = 0L
    var hasMore = false

    val historyItems = arrayListOf<Any>()

    val historyState = MutableLiveData<InComeHistoryViewState>()

    fun loadHistory() {
        // just receives the value of timestamp when loadHistory runs, so later changes to the
        // field do not alter this request.
        val timestampSource = RxObservable.just(timestamp)
        val historyRequest = Oooo000_2(timestampSource) { time: Long -> repository.getInComeHistory(time) }
            .subscribeOn(RxSchedulers.io)
        val loadingStream = OooOOO_2(historyRequest) { response -> response.also { isLoading = false } }
            .doOnNext { historyItems.add(it) }
        // Errors are turned into a state instead of ending the stream
        val errorHandled = o0ooOOo_2(loadingStream) { error: Throwable -> InComeHistoryViewState(error = error) }
        // hasMore only says whether the accumulated list is non-empty. historyItems is never
        // cleared here, so earlier loads keep it true.
        val stateStream = OooOOO_2(errorHandled) { state -> state.also { hasMore = historyItems.isNotEmpty() } }
        RevenueTracker.from(this).bind(stateStream).subscribe { state -> historyState.value = state }
    }

}
