/*
 * Holds the repository and the single LiveData that the activity writes request results into and
 * observes.
 */
package com.zalmeza.sanaig.ui.auth

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import repository.TransAuthRepository

class TransContractViewModel(val repository: TransAuthRepository) : BaseViewModel() {

    val state: MutableLiveData<TransContractViewState> = MutableLiveData()

}
