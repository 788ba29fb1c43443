/*
 * Starts an unlock for the user in an AffinityInfo by running the activity's view model handlers
 * on an io thread, with the subscription scoped to the view model through autoDispose.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.AffinityInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.autoDispose

/**
 * Action that starts unlocking the wechat info of the user in [affinityInfo].
 */
class AffinityUnlockAction(
    private val activity: UnlockWechatActivity,
    private val affinityInfo: AffinityInfo
) : () -> Unit {
    override fun invoke() {
        activity.viewModel.apply {
            val source =
                Observable.just(affinityInfo.userId).subscribeOn(Schedulers.io())
                    .doAfterNext(UnlockFlowCallback(this, 2)).flatMap(UnlockWechatHandler(this, 2))
            source.autoDispose(this).subscribe(UnlockWechatResultHandler(this, 2))
        }
    }
}
