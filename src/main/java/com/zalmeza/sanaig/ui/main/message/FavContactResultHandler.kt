package com.zalmeza.sanaig.ui.main.message

import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import o00Ooo0o.o00Ooo_2
import o00Ooo0o.oo000o_2

/**
 * accept posts a success state. apply posts a failure carrying the throwable and returns
 * o0OOO0o_2.OooO0oO instead of rethrowing.
 */
class FavContactResultHandler(private val model: FavContactViewModel) : o00Ooo_2<Unit>,
    oo000o_2<Throwable, Any> {
    override fun accept(unit: Unit){
        model.resultLiveData.postValue(FavContactViewState(succeed = true))
    }

    override fun apply(throwable: Throwable): Any {
        model.resultLiveData.postValue(FavContactViewState(succeed = false, throwable = throwable))
        return o0OOO0o_2.OooO0oO
    }

}
