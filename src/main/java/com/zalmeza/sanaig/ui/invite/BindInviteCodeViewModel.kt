/*
 * Holds the user repository and the LiveData that carries bind-status states to the invite screen.
 */
package com.zalmeza.sanaig.ui.invite

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.usecase.UserRepository

class BindInviteCodeViewModel(val userUseCase: UserRepository) : BaseViewModel() {

    val stateLiveData = MutableLiveData<BindInviteCodeViewState>()
}
