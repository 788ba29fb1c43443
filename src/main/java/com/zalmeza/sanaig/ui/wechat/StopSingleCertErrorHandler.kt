package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class StopSingleCertErrorHandler(
    private val model: StopSingleCertViewModel,
    private val type: Int,
): Function<Any, ObservableSource<Any>> {
    /**
     * Both types post the Throwable, mapped to its ApiException, as an error state with loading off and return an empty source.
     * The request then completes instead of failing the outer stream.
     */
    override fun apply(t: Any): ObservableSource<Any> {
        when (type) {
            0 -> {
                val error = ApiException.fromThrowable(t as Throwable)
                model.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(
                        loading = false,
                        error = error
                    )
                )
                return Observable.empty()
            }
            else -> {
                val error = ApiException.fromThrowable(t as Throwable)
                model.viewState.postValue(
                    StopSingleCertViewModel.StopSingleCertViewState(
                        loading = false,
                        error = error
                    )
                )
                return Observable.empty()
            }
        }
    }
}
