/*
 * Records the recommended threshold on the activity, then loads WeChat info through the view
 * model's type-1 handlers.
 */
package com.zalmeza.sanaig.ui.wechat

import autodispose2.AutoDispose
import com.zalmeza.sanaig.library.model.AffinityInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

class UnlockAffinityLoader (
    private val activity: UnlockWechatActivity,
    private val affinityInfo: AffinityInfo,
) : () -> Unit {
    override fun invoke() {
        activity.minAffinityValue = affinityInfo.recommendThreshold

        val model = activity.viewModel
        // One Unit on io: doOnNext posts a loading state, and flatMap starts the WeChat info
        // request.
        val useCase = Observable.just(Unit).subscribeOn(Schedulers.io())
            .doOnNext(UnlockWechatHandler(model,1))
            .flatMap(UnlockWechatResultHandler(model,1))

        // Scoped by AutoDispose to the view model.
        AutoDispose.autoDisposable<Any>(model).apply(useCase)
            .subscribe(UnlockRequestHandler(model,1))
    }
}
