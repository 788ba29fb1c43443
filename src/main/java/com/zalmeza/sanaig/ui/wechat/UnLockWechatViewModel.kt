/*
 * Holds the LiveData state for the WeChat unlock screen and starts its reactive flows. Each method
 * wraps one user id in an Observable on an io thread and chains handler objects, each built with
 * this view model and an int type code. The handlers write outcomes back into unlockState,
 * inviteState or wechatState with postValue, which is needed because they run off the main thread.
 */
package com.zalmeza.sanaig.ui.wechat

import androidx.lifecycle.MutableLiveData
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.reply.AffinityReplyRepository
import autodispose2.autoDispose

class UnLockWechatViewModel constructor(
    val userUseCase: UserRepository,
    val yiliaoProvider: AffinityReplyRepository
) : BaseViewModel() {
    val unlockState = MutableLiveData<UnlockWechatViewState>()

    val inviteState = MutableLiveData<InviteViewState>()

    val wechatState = MutableLiveData<WechatViewState>()

    data class InviteViewState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val success: Boolean = false,
        val isSend: Boolean = false // 是否已经发送
    )

    data class WechatViewState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val wechatInfo: UserWechatInfo? = null
    )

    data class UnlockWechatViewState(
        val loading: Boolean = false,
        val error: Throwable? = null,
        val wechatInfo: UserWechatInfo? = null,
        val affinityInfo: AffinityInfo? = null,
        val user: User? = null
    )

    /**
     * Loads the affinity with userId; an established one also loads the partner and their WeChat.
     * Every outcome lands in unlockState.
     */
    fun tryToUnlockWechat(userId: String) {
        // UnlockRequestHandler type 0 fetches the affinity. Its errors become an unlockState error
        // and an empty stream, so the type 0 callback after it only receives an AffinityInfo.
        Observable.just(userId).subscribeOn(Schedulers.io()).doOnNext(UnlockWechatResultHandler(this, 0))
            .flatMap(UnlockRequestHandler(this, 0)).flatMap(UnlockFlowCallback(this, 0))
            .autoDispose(this).subscribe(UnlockWechatHandler(this, 0))
    }

    /** Sends userId the invitation to exchange WeChat ids; the outcome lands in inviteState. */
    fun requestImId(userId: String) {
        // The loading value is posted before the invite request starts. A failed send goes to
        // UnlockWechatResultHandler type 3 instead of ending the stream.
        Observable.just(userId).subscribeOn(Schedulers.io()).doOnNext(UnlockRequestHandler(this, 2))
            .flatMap(UnlockFlowCallback(this, 3)).autoDispose(this).subscribe(UnlockWechatHandler(this, 3))
    }

    fun loadWechatInfo(state: Int, userId: String) {
        // Type 3 has no branch of its own in UnlockRequestHandler.accept. It takes the default
        // branch, so an inviteState loading value is posted after the id reaches the step handler,
        // which receives state as its type.
        Observable.just(userId).subscribeOn(Schedulers.io())
            .doAfterNext(UnlockRequestHandler(this, 3)).flatMap(UnlockWechatStepHandler(this, state))
            .autoDispose(this).subscribe(UnlockWechatHandler(this, 4))
    }
}
