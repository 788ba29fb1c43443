/*
 * Holds the photo verification state: authState carries one RealPeopleAuthViewState, whose
 * defaults mean no error and not finished.
 */
package com.zalmeza.sanaig.ui.auth

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.usecase.UserRepository

class RealPeopleAuthViewModel(
    val userUseCase: UserRepository,
) : BaseViewModel() {

    /**
     * Written with postValue from background threads, so observers receive it on the main thread.
     */
    val authState = MutableLiveData<RealPeopleAuthViewState>()

    // ================== ViewState ==================

    data class RealPeopleAuthViewState(
        val error: Throwable? = null,
        val isSuccess: Boolean = false,
    )
}
