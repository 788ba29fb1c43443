/*
 * Serves as both consumer and flatMap mapper for the unlock flows, switching on handlerType. The
 * consumer side posts WeChat info or an invite loading state. The mapper side either requests the
 * affinity or turns an error into wechatState.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.UserWechatInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

@Suppress("UNCHECKED_CAST")
class UnlockRequestHandler(
    private val viewModel: UnLockWechatViewModel,
    private val handlerType: Int
) : Consumer<Any>, Function<Any, Observable<Any>> {

    override fun accept(apiResponse: Any) {
        when (handlerType) {
            1 -> {
                // Type 1 expects a UserWechatInfo and publishes it with loading false and no
                // error.
                val wechatInfo = apiResponse as UserWechatInfo
                viewModel.wechatState.postValue(UnLockWechatViewModel.WechatViewState(wechatInfo = wechatInfo))
            }
            2 -> {
                viewModel.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = true
                    )
                )
            }
            else -> {
                viewModel.inviteState.postValue(
                    UnLockWechatViewModel.InviteViewState(
                        loading = true
                    )
                )
            }
        }
    }

    @Throws(Throwable::class)
    override fun apply(apiResponse: Any): Observable<Any> {
        return when (handlerType) {
            0 -> {
                val userId = apiResponse as String
                // Errors from the affinity request resume through UnlockFlowCallback type 1, which
                // posts them to unlockState and completes empty.
                return (viewModel.yiliaoProvider.getUserAffinity(userId) as Observable<Any>)
                    .onErrorResumeNext(UnlockFlowCallback(viewModel, 1))
            }
            else -> {
                // Any other type treats the input as a Throwable, so any other input fails the
                // cast with ClassCastException.
                val error = apiResponse as Throwable
                viewModel.wechatState.postValue(UnLockWechatViewModel.WechatViewState(error = error))
                Observable.empty()
            }
        }
    }

}
