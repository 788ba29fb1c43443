package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.network.model.AlipayResponse

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxConsumer
import rxfunctions.RxFunction

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import androidx.constraintlayout.core.state.OooO0OO_2
import androidx.constraintlayout.core.state.OooO0o_2
import rxcore.RxObservable

// `type` selects which of the shared stream callbacks this instance acts as
class AlipayResultHandler(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxFunction<Any, Any>, RxConsumer<Any?> {
    /**
     * Ignores type: every instance forwards to alipayResponseSubject, and anything but an
     * AlipayResponse throws ClassCastException.
     */
    override fun accept(t: Any?) {
        viewModel.alipayResponseSubject.onNext(t as AlipayResponse)
    }

    override fun apply(t: Any): Any {
        return when (type) {
            0 -> {
                (t as Unit)
                // Config and charge list are requested separately; zip pairs one emission of each
                // with PageRequest(9).
                val chargeConfig = o0OO00O_2(ApiHolder.getApiService().getChargeConfig(), OooO0OO_2(13))
                val isSpecialChannel = viewModel.isSpecialChannel
                val chargeList = o0OO00O_2(
                    ApiHolder.getApiService().getChargeList(true, isSpecialChannel),
                    OooO0o_2(22)
                )
                // The type 1 handler paired with the zip takes a Throwable and posts it as an
                // error state.
                o0OO00O_2(
                    RxObservable.zip(chargeConfig, chargeList, PageRequest(9)),
                    AlipayResultHandler(viewModel, 1)
                )
            }
            // Types 1 and other unlisted types share this error path.
            1 -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                o0OOO0o_2.OooO0oO
            }

            // Type 2 requests a WeChat payment, not Alipay. ChargeSelectedAction uses it for the
            // WECHAT platform.
            2 -> {
                val productId = t as String
                o0OO00O_2(viewModel.repository.weChatPay(productId), AlipayResultHandler(viewModel, 4))
            }

            else -> {
                val throwable = t as Throwable
                viewModel.postPayResult(ChargePopUiState(error = throwable))
                o0OOO0o_2.OooO0oO
            }
        }
    }
}
