package com.zalmeza.sanaig.ui.invite

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.ui.callback.CallbackDispatcher
import autodispose2.autoDispose
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.UserInvitationInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.schedulers.Schedulers

/** Loading flag and the account's invitation as last loaded. */
data class InviteCodeState(val loading: Boolean = false, val info: UserInvitationInfo? = null)

/** The signed-in account's own invite code (GET /v1/account/invitation). */
class MyInviteCodeViewModel(val userUseCase: UserRepository) : BaseViewModel() {
    val state = MutableLiveData<InviteCodeState>()

    /** The code the page shows; empty while the account has none. */
    val stateLiveData = state.map { it.info?.code ?: "" }

    fun getInviteCode() {
        state.postValue(InviteCodeState(loading = true))
        // CallbackDispatcher(20) posts the loaded invitation as the next state.
        ApiHolder.api.getInvitationInfo().toObservable()
            .subscribeOn(Schedulers.io())
            .autoDispose(this)
            .subscribe(CallbackDispatcher(20, this)) {
                state.postValue(InviteCodeState())
                ToastUtils.showShort(it.message)
            }
    }
}
