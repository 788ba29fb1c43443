package com.zalmeza.sanaig.ui.auth

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.usecase.UserRepository

/** Real-name verification: the certify id of the verification under way and the state the screen shows. */
class RealNameAuthViewModel(val userRepository: UserRepository) : BaseViewModel() {

    val viewStateLiveData = MutableLiveData<RealNameViewState>()
    val authState get() = viewStateLiveData

    /** Set once the server has opened a verification; the result query needs it. */
    var certifyId: String? = null

    /** True when an existing real name is corrected: the old record is deleted before submitting. */
    var realNameCorrect = false

    fun onError(error: Throwable) = viewStateLiveData.postValue(RealNameViewState(ApiException.fromThrowable(error)))
}
