package com.zalmeza.sanaig.ui.main.message

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2

/**
 * accept reports success. apply reports the failure with its cause, then returns an empty stream
 * in place of the error.
 */
class AffinityContactHandler(private val model: AffinityContactViewModel) : o00Ooo_2<Unit>,
    oo000o_2<Throwable, Observable<List<com.zalmeza.sanaig.library.model.User>>> {
    override fun accept(unit: Unit) {
        model.resultLiveData.postValue(AffinityContactResult(succeed = true))
    }

    override fun apply(throwable: Throwable): Observable<List<com.zalmeza.sanaig.library.model.User>> {
        model.resultLiveData.postValue(AffinityContactResult(succeed = false, throwable = throwable))
        return Observable.empty()
    }
}
