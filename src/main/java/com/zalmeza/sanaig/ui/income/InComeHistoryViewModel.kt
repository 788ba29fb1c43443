package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import app.bill.DateSection
import com.zalmeza.sanaig.base.BaseViewModel
import app.ui.callback.CallbackDispatcher
import autodispose2.autoDispose
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable as RxObservable
import io.reactivex.rxjava3.schedulers.Schedulers as RxSchedulers
import repository.IncomeRepository as ScopeProvider

class InComeHistoryViewModel(
    val repository: ScopeProvider
) : BaseViewModel() {

    var isLoading = false
    var timestamp = 0L
    var hasMore = false

    val historyItems = arrayListOf<DateSection>()

    /** The first page is asked for, so its state replaces what the list shows. */
    var isRefresh = false

    // The day groups and the next page's cursor, under the names the day-grouping mapper uses.
    val billGroups get() = historyItems
    var cursor by ::timestamp

    val historyState = MutableLiveData<InComeHistoryViewState>()

    fun loadHistory() {
        // just receives the value of timestamp when loadHistory runs, so later changes to the
        // field do not alter this request.
        val timestampSource = RxObservable.just(timestamp)
        isRefresh = timestamp == 0L
        // The page is handled on the main thread, where the list and the paging state live.
        val historyRequest = timestampSource.flatMap { time: Long -> repository.getInComeHistory(time) }
            .subscribeOn(RxSchedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The bills join historyItems, grouped by day, and timestamp moves before the last one.
        val loadingStream = historyRequest.map { response -> response.also { isLoading = false } }
            .map { CallbackDispatcher(13, this).apply(it) as InComeHistoryViewState }
        // Errors are turned into a state instead of ending the stream
        val errorHandled = loadingStream.onErrorReturn { error: Throwable -> InComeHistoryViewState(error = error) }
        // hasMore only says whether the accumulated list is non-empty. historyItems is never
        // cleared here, so earlier loads keep it true.
        val stateStream = errorHandled.map { state -> state.also { hasMore = historyItems.isNotEmpty() } }
        stateStream.autoDispose(this).subscribe { state -> historyState.value = state }
    }

}
