package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.StopSingleCertInfo
import o00Ooo0o.o00Ooo_2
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
                // Type 0 must receive a StopSingleCertInfo; any other result object throws
                // ClassCastException here.
                val stopSingleCertInfo = result as StopSingleCertInfo
                if (stopSingleCertInfo.isPaid()) {
                    UserSession.addPaidStopSingleCert(userId)
                }
                viewModel.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(info = stopSingleCertInfo)
                )
            }

            else -> {
                // Every completed stop request records the user as paid, with no check of the
                // result value.
                UserSession.addPaidStopSingleCert(userId)
                viewModel.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(isSuccess = true)
                )
            }
        }
    }

}
