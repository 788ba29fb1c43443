/*
 * Reports the bill load result into the view model's state, success via accept and failure via
 * apply, which swallows the error by returning an empty stream.
 */
package com.zalmeza.sanaig.ui.av

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class BillResultHandler(val model: AVBillViewModel) : Consumer<String>, Function<Throwable, Observable<String>> {
    override fun accept(data: String) {
        model.stateLiveData.postValue(BillState(true))
    }

    override fun apply(err: Throwable): Observable<String> {
        model.stateLiveData.postValue(BillState(false, err))
        return Observable.empty()
    }
}

/** CallbackDispatcher kind 8 names this handler so. */
typealias AVBillMapper = BillResultHandler
