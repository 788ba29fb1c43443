/*
 * Holds the bill history for the coin history screen and loads it with one Rx chain per call.
 * loadHistory emits the current lastId and drops it if a load is in flight. It then runs the load
 * off the main thread, maps the outcome to a view state and clears the loading flag before the
 * final consumer sees that state.
 */
package com.zalmeza.sanaig.ui.mycoin

import androidx.lifecycle.MutableLiveData
import billlist.BillGroup
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.ui.mycoin.HistoryLoadFunction as HistoryLoader
import com.zalmeza.sanaig.ui.mycoin.HistoryStateObserver as HistoryConsumer
import autodispose2.autoDispose
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler as ErrorStateMapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import repository.AppRepository

class MyCoinHistoryViewModel(val repository: AppRepository) : BaseViewModel() {

    /**
     * One update for the screen, carrying an error, the sections or a reload flag; each is
     * optional and defaults to empty.
     */
    data class MyCoinHistoryViewState(
        val error: Throwable? = null,
        val sections: List<BillGroup>? = null,
        val reload: Boolean = false
    )

    var loading = false
    var lastId = 0L
    var paused = false
    val state = MutableLiveData<MyCoinHistoryViewState>()
    val sections = arrayListOf<BillGroup>()

    fun loadHistory() {
        // the request is skipped while a previous one is still running
        val request = Observable.just(lastId).filter(HistoryPollHandler(this))
            .subscribeOn(Schedulers.io())
            .doOnNext(HistoryConsumer(this, 0))
            .flatMap(HistoryLoader(this, 0))
        val withFallback = request.map(ErrorStateMapper(3, this) as Function<Any, Any>) as Observable<MyCoinHistoryViewState>
        // The loading flag is cleared in doOnNext before the subscriber runs, so a new loadHistory
        // call made from the subscriber is not filtered out.
        withFallback.doOnNext(HistoryPollHandler(this))
            .autoDispose(this)
            .subscribe(HistoryConsumer(this, 1))
    }
}
