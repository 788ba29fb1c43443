package com.zalmeza.sanaig.ui.wechat

import functions.ValueConsumer
import functions.ValueFunction
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

/**
 * Posts view states from a stream. accept posts a loading state, and apply posts the error and
 * returns a fixed value.
 */
class AffinityResultHandler(
    private val model: SetSpecialWechatAffinityViewModel,
    private val mode: Int,
) : ValueConsumer<String>, ValueFunction<Throwable, Any> {

    /**
     * The emitted string is ignored; only loading=true is posted.
     */
    override fun accept(t: String) {
        model.viewState.postValue(SetSpecialWechatAffinityViewModel.SpecialWechatAffinityViewState(true))
    }

    override fun apply(t: Throwable): Any {
        // Both branches post the same error state and return the same value, so mode does not
        // change the result.
        return when (mode) {
            1 -> {
                val error = t
                model.viewState.postValue(SetSpecialWechatAffinityViewModel.SpecialWechatAffinityViewState(error = error))
                o0OOO0o_2.OooO0oO
            }
            else -> {
                val error = t
                model.viewState.postValue(
                    SetSpecialWechatAffinityViewModel.SpecialWechatAffinityViewState(
                        error = error
                    )
                )
                o0OOO0o_2.OooO0oO
            }
        }
    }
}
