/*
 * Consumes withdraw detail results, with the option fixed at construction deciding how the result
 * is cast and what is published through the view model. Option 0 publishes an auth summary. Option
 * 1 clears the order and the requesting flag, then publishes a processing notice as a client
 * error. Option 2 reads a withdraw response, and any other option publishes the result as an
 * error.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.model.WithDrawResponse
import com.zalmeza.sanaig.library.network.model.WithDrawStatus
import io.reactivex.rxjava3.functions.Consumer

class WithDrawDetailResultHandler(private val viewModel: WithDrawDetailViewModel, private val option: Int) : Consumer<Any> {

    override fun accept(result: Any) {
        when (option) {
            0 -> {
                viewModel.publishResult(WithDrawDetailViewState(authSummary = result as AuthSummary))
            }
            1 -> {
                viewModel.orderId = null
                viewModel.isRequesting = false
                viewModel.publishResult(
                    WithDrawDetailViewState(error = ApiException.ClientError("兑换订单处理中，结果将会通过系统通知你"))
                )
            }
            2 -> {
                val response = result as WithDrawResponse
                // A response that is not COMPLETE keeps its orderId on the view model and starts
                // polling instead of reporting success.
                if (response.status == WithDrawStatus.COMPLETE) {
                    viewModel.publishResult(WithDrawDetailViewState(success = true))
                } else {
                    viewModel.orderId = response.orderId
                    viewModel.startPolling()
                }
            }
            else -> {
                viewModel.publishResult(WithDrawDetailViewState(error = result as Throwable))
            }
        }
    }
}
