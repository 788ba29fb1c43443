/*
 * Consumer that posts a loading state for a StopSingleCert request; both type branches post the
 * same state.
 */
package com.zalmeza.sanaig.ui.wechat

import io.reactivex.rxjava3.functions.Consumer

class StopSingleCertSuccessHandler (
    private val model: StopSingleCertViewModel,
    private val type: Int,
) : Consumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                // Input must be a String, or the cast throws before anything is posted.
                val result = t as String
                model.viewState.postValue(StopSingleCertViewModel.StopSingleCertViewState(loading = true))
            }
            else -> {
                val result = t as String
                model.viewState.postValue(StopSingleCertViewModel.StopSingleCertViewState(loading = true))
            }
        }
    }

}
