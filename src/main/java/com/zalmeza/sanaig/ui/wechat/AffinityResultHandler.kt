/*
 * Turns the progress of an affinity request into UiState posts on the view model: accept marks
 * loading as each value passes, and apply handles a failure by posting it as the error and ending
 * the stream quietly.
 */
package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as ValueConsumer
import io.reactivex.rxjava3.functions.Function as ValueFunction

class AffinityResultHandler(
    private val model: SetSpecialWechatAffinityViewModel,
    private val mode: Int,
) : ValueConsumer<String>, ValueFunction<Throwable, Observable<Nothing>> {

    override fun accept(t: String) {
        model.viewState.postValue(SetSpecialWechatAffinityViewModel.UiState(true))
    }

    /**
     * Whatever the mode, the throwable becomes UiState.error and an empty Observable is returned,
     * so downstream sees completion rather than onError.
     */
    override fun apply(t: Throwable): Observable<Nothing> {
        return when (mode) {
            1 -> {
                val error = t
                model.viewState.postValue(SetSpecialWechatAffinityViewModel.UiState(error = error))
                Observable.empty()
            }
            else -> {
                val error = t
                model.viewState.postValue(
                    SetSpecialWechatAffinityViewModel.UiState(
                        error = error
                    )
                )
                Observable.empty()
            }
        }
    }
}

/** The name AffinityRequestHandler gives this handler (its error step of the threshold request). */
typealias WechatAffinityResultHandler = AffinityResultHandler
