package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// `type` selects which step of the unlock flow this instance handles
class UnlockWechatHandler (
    private val model: UnLockWechatViewModel,
    private val type: Int,
) : Consumer<Any>, Function<Any, ObservableSource<Any>> {
    /**
     * The input string is sent as an affinity reply with value 0 and flag false. A
     * failure becomes an invite error state via UnlockWechatResultHandler type 4, so the stream
     * completes empty instead of erroring.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        val data = t as String
        return (model.yiliaoProvider.requestAffinityReply(0, data, false) as Observable<Any>)
            .onErrorResumeNext(UnlockWechatResultHandler(model, 4))
    }

    /**
     * Each branch casts t, so a wrong element type throws. Types other than 0, 1 and 3 post invite
     * success without isSend.
     */
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                val state = t as UnLockWechatViewModel.UnlockWechatViewState
                model.unlockState.postValue(state)
            }
            1 -> {
                val data = t as Unit
                model.wechatState.postValue(
                    UnLockWechatViewModel.WechatViewState(
                        loading = true
                    )
                )
            }
            3 -> {
                val data = t as Unit
                model.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = false,
                        success = true,
                        isSend = true
                    )
                )
            }
            else -> {
                val data = t as Unit
                model.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = false,
                        success = true
                    )
                )
            }
        }
    }
}
