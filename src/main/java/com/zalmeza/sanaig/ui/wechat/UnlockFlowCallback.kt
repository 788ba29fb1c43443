/*
 * Serves both as a consumer that posts an invite loading state and as a flatMap mapper whose
 * branch is chosen by flowType. The consumer side ignores both its input and flowType. The mapper
 * side either starts a repository call or writes an outcome into the view model's LiveData. In
 * that second case it returns an empty Observable, so the outer chain completes without emitting
 * and without an error.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.ThresholdStatus
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// Shared consumer/mapper for the unlock and invite flows
@Suppress("UNCHECKED_CAST")
class UnlockFlowCallback(
    private val viewModel: UnLockWechatViewModel,
    private val flowType: Int // 0: unlock after affinity check, 1: unlock error, 3: send invite, other: invite error
) : Consumer<Any>, Function<Any, Observable<Any>> {

    override fun accept(p0: Any) {
        // 进入 loading 状态
        viewModel.inviteState.postValue(
            UnLockWechatViewModel.InviteViewState(
                loading = true
            )
        )
    }

    @Throws(Throwable::class)
    override fun apply(apiResponse: Any): Observable<Any> {
        return when (flowType) {
            0 -> {
                val affinityInfo = apiResponse as AffinityInfo
                if (affinityInfo.thresholdStatus == ThresholdStatus.ESTABLISHED) {
                    val userSource = viewModel.userUseCase.getUserProfile(affinityInfo.userId)
                    val wechatSource = viewModel.yiliaoProvider.unlockUserWechatInfo(affinityInfo.userId)
                    // zip waits for both the profile call and the WeChat call and pairs their
                    // first items into one state. For example, user A's profile plus A's WeChat
                    // gives a state with wechatInfo, affinityInfo and user all set and loading
                    // false.
                    Observable.zip(
                        userSource,
                        wechatSource,
                        BiFunction<User, UserWechatInfo, UnLockWechatViewModel.UnlockWechatViewState> { user, wechatInfo ->
                            UnLockWechatViewModel.UnlockWechatViewState(
                                wechatInfo = wechatInfo,
                                affinityInfo = affinityInfo,
                                user = user
                            )
                        }
                    ).onErrorResumeNext { error ->
                        viewModel.unlockState.postValue(
                            UnLockWechatViewModel.UnlockWechatViewState(error = error, affinityInfo = affinityInfo)
                        )
                        // A failure of either call still carries affinityInfo, then ends quietly
                        // so the outer subscriber sees no error.
                        Observable.empty()
                    } as Observable<Any>
                } else {
                    // Any status other than ESTABLISHED reports only the affinity, and no profile
                    // or WeChat request is made.
                    viewModel.unlockState.postValue(
                        UnLockWechatViewModel.UnlockWechatViewState(affinityInfo = affinityInfo)
                    )
                    Observable.empty()
                }
            }

            1 -> {
                // Reached as the onErrorResumeNext fallback of the affinity request, so the input
                // is the error.
                val error = apiResponse as Throwable
                viewModel.unlockState.postValue(UnLockWechatViewModel.UnlockWechatViewState(error = error))
                Observable.empty()
            }

            3 -> {
                val userId = apiResponse as String
                // Errors from the invite send go to UnlockWechatResultHandler type 3 rather than
                // terminating the stream.
                return (viewModel.yiliaoProvider.sendAffinityInvite(userId) as Observable<Any>).onErrorResumeNext(
                    UnlockWechatResultHandler(viewModel, 3)
                )
            }
            else -> {
                val error = apiResponse as Throwable
                viewModel.inviteState.postValue(UnLockWechatViewModel.InviteViewState(error = error))
                Observable.empty()
            }
        }
    }

}
