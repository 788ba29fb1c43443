/*
 * Holds the favourite-contact screen state in a LiveData that the fragment observes, next to an
 * injected user repository.
 */
package com.zalmeza.sanaig.ui.main.message

import androidx.lifecycle.MutableLiveData

import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.usecase.UserRepository

import javax.inject.Inject

class FavContactViewModel @Inject constructor(val userUseCase: UserRepository) :
    BaseViewModel() {
    val resultLiveData = MutableLiveData<FavContactViewState>()
}
