package com.zalmeza.sanaig.ui.invite

import functions.FuRenderer
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

/**
 * Handles a failed invite request and ends the stream. [index] 0 only stops
 * loading, any other value also reports the error.
 */
class BindInviteErrorHandler(
    @JvmField val viewModel: BindInviteCodeViewModel,
    @JvmField val index: Int
) : FuRenderer {
    override fun apply(o: Any): Any {
        return when (index) {
            0 -> {
                // This state carries no error or invite info, so earlier loaded info is cleared
                // too.
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = false))
                o0OOO0o_2.OooO0oO
            }
            else -> {
                // A nonzero index needs the argument to be a Throwable.
                val e = o as Throwable
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(error = e, isLoading = false))
                o0OOO0o_2.OooO0oO
            }
        }
    }
}
