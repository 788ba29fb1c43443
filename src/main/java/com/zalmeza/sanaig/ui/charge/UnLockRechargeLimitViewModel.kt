/*
 * Keeps the unlock-limit screen state in LiveData so stream callbacks can postValue from
 * background threads; default values mean idle, no error, unfinished.
 */
package com.zalmeza.sanaig.ui.charge

import androidx.lifecycle.MutableLiveData

import com.zalmeza.sanaig.base.BaseViewModel

import wallet.WalletUseCase

class UnLockRechargeLimitViewModel(val repository: WalletUseCase) : BaseViewModel() {
    val state = MutableLiveData<UnLockRechargeLimitViewState>()

    data class UnLockRechargeLimitViewState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val finish: Boolean = false
    )
}
