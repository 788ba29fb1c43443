package com.zalmeza.sanaig.ui.main.message

import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import o00Ooo0o.o00Ooo_2
import o00Ooo0o.oo000o_2

/**
 * accept reports success. apply reports the failure with its cause, then returns o0OOO0o_2.OooO0oO
 * in place of the error.
 */
class AffinityContactHandler(private val model: AffinityContactViewModel) : o00Ooo_2<Unit>,
    oo000o_2<Throwable, Any> {
    override fun accept(unit: Unit) {
        model.resultLiveData.postValue(AffinityContactResult(succeed = true))
    }

    override fun apply(throwable: Throwable): Any {
        model.resultLiveData.postValue(AffinityContactResult(succeed = false, throwable = throwable))
        return o0OOO0o_2.OooO0oO
    }
}
