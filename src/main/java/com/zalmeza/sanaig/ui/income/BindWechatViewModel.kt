/*
 * Exposes the WeChat binding result to the activity as read-only LiveData backed by a private
 * mutable field; UserRepository is injected through Hilt.
 */
package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.usecase.UserRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BindWechatViewModel @Inject constructor(
    val userUseCase: UserRepository
) : BaseViewModel() {

    private val _resultLiveData = MutableLiveData<BindWechatViewState>()
    val resultLiveData: LiveData<BindWechatViewState>
        get() = _resultLiveData


}
