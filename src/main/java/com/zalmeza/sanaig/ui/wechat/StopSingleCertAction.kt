package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import o000OOo.OooO0OO_2
import o00Ooo00.Oooo000_2
import o00o0000.OooO0O0_2

class StopSingleCertAction(private val activity: StopSingleCertActivity) : Function0<Unit> {

    override fun invoke() {
        val viewModel = activity.viewModel.value
        // Throws if the activity has no user id, so no request is built or sent.
        val userId = activity.userId!!
        // Runs the stop request for the current user and posts the outcome to the view model
        val request = OooOOO_2(
            Oooo000_2.OooO(userId).OooOOO(OooO0O0_2.OooO0O0),
            StopSingleCertOperator(viewModel, 1)
        ).OooO0oO(StopSingleCertRequestMapper(viewModel, 1))
        // The consumer gets type 1, so a completed stop marks the user as paid.
        OooO0OO_2.OooO0o0(viewModel)
            .OooO00o(request)
            .OooO0OO(StopSingleCertResultConsumer(userId, viewModel, 1))
    }

}
