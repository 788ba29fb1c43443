/*
 * Handles withdraw responses for the detail view model; mode 0 treats any response as finished,
 * while other modes check the status and then report success, forward a WeChat query, or start
 * polling.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.network.model.WithDrawResponse
import com.zalmeza.sanaig.library.network.model.WithDrawStatus
import io.reactivex.rxjava3.functions.Consumer

class WithDrawDetailResponseHandler(
    private val viewModel: WithDrawDetailViewModel,
    private val mode: Int
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (this.mode) {
            0 -> {
                val response = t as WithDrawResponse
                // Clearing orderId and isRequesting ends the current withdraw attempt before
                // success is published.
                viewModel.orderId = null
                viewModel.isRequesting = false
                // 提现成功，通知状态更新
                viewModel.publishResult(WithDrawDetailViewState(success = true))
            }

            else -> {
                val response = t as WithDrawResponse
                if (response.status == WithDrawStatus.COMPLETE) {
                    // 提现成功
                    viewModel.publishResult(WithDrawDetailViewState(success = true))
                } else {
                    // Keeps the order id on the view model before any follow-up step.
                    viewModel.orderId = response.orderId
                    val weChatQuery = response.weChatQuery
                    if (!weChatQuery.isNullOrEmpty()) {
                        viewModel.subject.onNext(weChatQuery)
                    } else {
                        viewModel.startPolling()
                    }
                }
            }
        }
    }
}
