package com.zalmeza.sanaig.ui.wechat

import autodispose2.autoDispose
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.zalmeza.sanaig.ui.wechat.StopSingleCertSuccessHandler as StopSingleCertOperator

class StopSingleCertAction(private val activity: StopSingleCertActivity) : Function0<Unit> {

    override fun invoke() {
        val viewModel = activity.viewModel
        // Throws if the activity has no user id, so no request is built or sent.
        val userId = activity.userId!!
        // Runs the stop request for the current user and posts the outcome to the view model
        val request = Observable.just(userId).subscribeOn(Schedulers.io())
            .doOnNext(StopSingleCertOperator(viewModel, 1))
            .flatMap(StopSingleCertRequestMapper(viewModel, 1))
        // The consumer gets type 1, so a completed stop marks the user as paid.
        request.autoDispose(viewModel)
            .subscribe(StopSingleCertResultConsumer(userId, viewModel, 1))
    }

}
