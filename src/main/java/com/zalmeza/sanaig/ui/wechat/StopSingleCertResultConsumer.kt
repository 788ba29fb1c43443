/*
 * Turns a finished cert call into a view state for the view model, with type choosing how the
 * result is read; both branches may record the user as paid in UserSession before posting.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.StopSingleCertInfo
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import app.session.UserSession

/**
 * Type 0 handles fetched cert info, any other type handles a finished stop request.
 */
class StopSingleCertResultConsumer(
    private val userId: String,
    private val viewModel: StopSingleCertViewModel,
    private val type: Int
) : o00Ooo_2<Any> {
    override fun accept(result: Any) {
        when (type) {
            0 -> {
                // Type 0 requires a StopSingleCertInfo here, and any other object makes this cast
                // throw.
                val stopSingleCertInfo = result as StopSingleCertInfo
                if (stopSingleCertInfo.paid) {
                    UserSession.addPaidStopSingleCert(userId)
                }
                viewModel.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(certInfo = stopSingleCertInfo)
                )
            }

            else -> {
                // The result is not read in this branch: reaching it alone records the user as
                // paid.
                UserSession.addPaidStopSingleCert(userId)
                viewModel.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(success = true)
                )
            }
        }
    }

}
