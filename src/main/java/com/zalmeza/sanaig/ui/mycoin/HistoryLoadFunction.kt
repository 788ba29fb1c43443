/*
 * Loads one page of coin history for MyCoinHistoryViewModel, or reports a failed load, depending
 * on the index. Index 0 reads the value as a Long cutoff and fetches history before it. It passes
 * each result through a flatMap step, then adds two error handlers in turn, the last being this
 * class with index 1.
 */
package com.zalmeza.sanaig.ui.mycoin

import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function as RxFunction

/**
 * index 0: loads the coin history page before the given timestamp,
 * any other index: handles a load error.
 */
class HistoryLoadFunction(
    @JvmField val viewModel: MyCoinHistoryViewModel,
    @JvmField val index: Int
) : RxFunction<Any, Observable<Any>> {
    override fun apply(value: Any): Observable<Any> {
        when (index) {
            0 -> {
                var before = value as Long
                // 0 means the first page, starting from now
                if (before == 0L) {
                    before = System.currentTimeMillis()
                }
                val history = (ApiHolder.api.getGoldHistory(before) as Observable<Any>)
                    .flatMap(OooO0o_2(21) as RxFunction<Any, Observable<Any>>)
                val mapped = history.onErrorResumeNext(SwitchCallback(1) as RxFunction<Throwable, Observable<Any>>)
                // Only errors that still remain after SwitchCallback(1) reach the index 1 branch.
                return mapped.onErrorResumeNext(HistoryLoadFunction(viewModel, 1))
            }
            else -> {
                val throwable = value as Throwable
                // Clearing the flag here lets a later load begin, since HistoryStateObserver with
                // index 0 sets it back to true.
                viewModel.loading = false
                viewModel.state.postValue(MyCoinHistoryViewModel.MyCoinHistoryViewState(error = throwable))
                return Observable.empty()
            }
        }
    }
}
