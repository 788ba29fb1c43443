package com.zalmeza.sanaig.ui.invite

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function as FuRenderer

/**
 * Handles a failed invite request and ends the stream. [index] 0 only stops
 * loading, any other value also reports the error.
 */
class BindInviteErrorHandler(
    @JvmField val viewModel: BindInviteCodeViewModel,
    @JvmField val index: Int
) : FuRenderer<Any, Observable<Any>> {
    override fun apply(o: Any): Observable<Any> {
        return when (index) {
            0 -> {
                // This state carries no error or invite info, so earlier loaded info is cleared
                // too.
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = false))
                Observable.empty()
            }
            else -> {
                // A nonzero index needs the argument to be a Throwable.
                val e = o as Throwable
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(error = e, isLoading = false))
                Observable.empty()
            }
        }
    }
}
