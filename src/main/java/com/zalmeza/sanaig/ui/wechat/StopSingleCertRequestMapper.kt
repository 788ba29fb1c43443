package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class StopSingleCertRequestMapper(
    private val model: StopSingleCertViewModel,
    private val type: Int,
): Function<Any, ObservableSource<Any>> {

    /**
     * Type 0 reads the certificate and any other type applies for it. The input must be a
     * String. Errors go to StopSingleCertErrorHandler with the same type.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        when(type) {
            0 -> {
                val data = t as String
                return ApiHolder.api.getStopSingleCert(data)
                    .map(androidx.constraintlayout.core.state.OooO00o_2(29))
                    .toObservable()
                    .onErrorResumeNext(StopSingleCertErrorHandler(model,0))
            }
            else -> {
                val data = t as String
                return ApiHolder.api.submitCert(data)
                    .map(androidx.constraintlayout.core.state.OooO0OO_2(27))
                    .toObservable()
                    .onErrorResumeNext(StopSingleCertErrorHandler(model,1))
            }
        }
    }
}
