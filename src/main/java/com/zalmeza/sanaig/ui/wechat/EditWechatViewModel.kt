package com.zalmeza.sanaig.ui.wechat

import androidx.lifecycle.MutableLiveData
import autodispose2.autoDispose
import com.netease.nimlib.d.b.h.OooO00o_2
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

/** Reads the user's own WeChat id and saves a new one; every outcome lands in uiState. */
class EditWechatViewModel(val userRepository: UserRepository) : BaseViewModel() {

    val uiState = MutableLiveData<EditWechatUiState>()

    fun loadWechat() {
        userRepository.getWechatInfo().subscribeOn(Schedulers.io())
            .doOnSubscribe { uiState.postValue(EditWechatUiState(loading = true)) }
            .autoDispose(this)
            .subscribe({ uiState.postValue(EditWechatUiState(wechatInfo = it)) }, { uiState.postValue(EditWechatUiState(error = it)) })
    }

    /** Saves wechat; OooO00o_2 sends it, stores it in the session and turns a failure into the error state. */
    @Suppress("UNCHECKED_CAST")
    fun saveWechat(wechat: String) {
        uiState.value = EditWechatUiState(loading = true)
        Observable.just(Unit).subscribeOn(Schedulers.io())
            .flatMap(OooO00o_2(this, wechat) as Function<Any, ObservableSource<Any>>)
            .autoDispose(this)
            .subscribe { uiState.postValue(EditWechatUiState(success = true, successMessage = "微信号已保存")) }
    }

    data class EditWechatUiState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val wechatInfo: UserWechatInfo? = null,
        val success: Boolean = false,
        val successMessage: String? = null,
    )
}
