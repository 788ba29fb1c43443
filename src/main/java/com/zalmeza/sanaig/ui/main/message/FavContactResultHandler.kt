package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.network.model.ContactResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2

/**
 * accept posts a success state. apply posts a failure carrying the throwable and returns an empty
 * stream instead of rethrowing.
 */
class FavContactResultHandler(private val model: FavContactViewModel) : o00Ooo_2<Unit>,
    oo000o_2<Throwable, Observable<ContactResponse>> {
    override fun accept(unit: Unit){
        model.resultLiveData.postValue(FavContactViewState(succeed = true))
    }

    override fun apply(throwable: Throwable): Observable<ContactResponse> {
        model.resultLiveData.postValue(FavContactViewState(succeed = false, throwable = throwable))
        return Observable.empty()
    }

}
