/*
 * Works as both mapper and consumer in the WeChat unlock streams, with type choosing the branch.
 * As a function, type 1 turns a Unit trigger into the WeChat info request, and other types turn a
 * Throwable into an invite error state. As a consumer, type 0 posts unlock loading and other types
 * post invite success.
 */
package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// `type` selects which step of the unlock flow this instance handles
class UnlockWechatResultHandler(
    private val model: UnLockWechatViewModel,
    private val type: Int,
) : Consumer<Any>, Function<Any, Observable<Any>> {
    override fun apply(t: Any): Observable<Any> {
        return when (type) {
            1 -> {
                // Failures of the info request pass to UnlockRequestHandler type 4 instead of
                // erroring downstream.
                val data = t as Unit
                (model.userUseCase.getWechatInfo() as Observable<Any>)
                    .onErrorResumeNext(UnlockRequestHandler(model, 4))
            }
            3 -> {
                val error = t as Throwable
                model.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = false,
                        error = error
                    )
                )
                // Empty output completes the stream, so the error reaches the UI only through
                // inviteState.
                Observable.empty()
            }
            else -> {
                val error = t as Throwable
                model.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = false,
                        error = error
                    )
                )
                Observable.empty()
            }
        }
    }

    override fun accept(t: Any) {
        when (type) {
            0 -> {
                val data = t as String
                model.unlockState.postValue(
                    UnLockWechatViewModel.UnlockWechatViewState(
                        loading = true
                    )
                )
            }
            else -> {
                // Every type but 0 expects Unit, so any other input fails the cast.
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
