/*
 * Serves as both the error fallback and a side-effect consumer for the feed streams of
 * FeedViewModel, with caseIndex choosing which side effect accept runs.
 */
package com.zalmeza.sanaig.ui.main.feed

import com.zalmeza.sanaig.library.model.FeedInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import logging.Logger2

internal class FeedLoadingHandler(private val viewModel: FeedViewModel, private val caseIndex: Int) :
    Consumer<Any>,
    Function<Throwable, Observable<Nothing>> {
    override fun apply(t: Throwable): Observable<Nothing> {
        val viewModel = viewModel
        Logger2.broadcaster.debug("Load Feed Error")
        viewModel.loaded = false
        viewModel.uiState.postValue(FeedListState(error = t, isReset = false, list = null))
        // Returning never() instead of rethrowing keeps the error from reaching downstream; the
        // error state has already been posted for the UI, and this inner stream stays silent.
        return Observable.never()
    }

    override fun accept(t: Any) {
        when (caseIndex) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val cards = t as List<FeedInfo>
                // Cards from the cache are posted with isReset = true.
                viewModel.uiState.postValue(FeedListState(error = null, isReset = true, list = cards))
            }
            else -> {
                // Any caseIndex other than 0 marks a load as started; FeedResultHandler clears
                // loaded again when a response arrives.
                viewModel.loaded = true
                Logger2.broadcaster.debug("Start Loading Feed")
            }
        }
    }
}
