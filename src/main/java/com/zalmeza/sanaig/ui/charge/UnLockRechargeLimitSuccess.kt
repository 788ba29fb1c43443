/*
 * Ignores the received Int and posts a state with loading and finish false and
 * ApiException.ConnectionError as the error.
 */
package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.network.ApiException

class UnLockRechargeLimitSuccess(private val model: UnLockRechargeLimitViewModel) :
    (Int) -> Unit {
    override fun invoke(p0: Int) {
        model.state.postValue(
            UnLockRechargeLimitViewModel.UnLockRechargeLimitViewState(
                false,
                ApiException.ConnectionError, false
            )
        )
    }
}
