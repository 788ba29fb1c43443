/*
 * Posts a loading state to the view model's stateLiveData each time it is called. kind picks a
 * branch, but both branches post the same state.
 */
package com.zalmeza.sanaig.ui.invite

import io.reactivex.rxjava3.functions.Consumer as ValueConsumer

class BindInviteCodeConsumer(val viewModel: BindInviteCodeViewModel, val kind: Int): ValueConsumer<Any> {

    override fun accept(emitter: Any) {
        when (kind) {
            0 -> {
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = true))
            }
            else -> {
                viewModel.stateLiveData.postValue(BindInviteCodeViewState(isLoading = true))
            }
        }
    }
}
