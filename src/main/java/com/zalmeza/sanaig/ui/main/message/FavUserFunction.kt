/*
 * Builds the Observable for a favourite operation chosen by mode. In mode 0 the input is ignored,
 * and errors pass through SwitchCallback and then FavContactResultHandler, which posts a failure
 * and ends the stream empty. In any other mode the input is the user id to remove.
 */
package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import com.zalmeza.sanaig.library.network.model.ContactResponse
import io.reactivex.rxjava3.functions.Function as oo000o_2

// Mode 0 loads the favourite list, any other mode deletes the favourite with the given user id
class FavUserFunction(private val model: FavContactViewModel, private val mode: Int) :oo000o_2<Any, Observable<*>> {
    override fun apply(value: Any): Observable<*> {
        when(mode) {
            0 ->{
                val favUsers = ApiHolder.api.getFavorites().onErrorResumeNext(SwitchCallback(0) as oo000o_2<Throwable, Single<ContactResponse>>).toObservable()
                return favUsers.onErrorResumeNext(FavContactResultHandler(model))
            }
            else -> {
                // The input must be a String here; any other type fails this cast.
                val userId = value as String
                return ApiHolder.api.removeFavorite(userId)
                    .onErrorResumeNext(androidx.constraintlayout.core.state.OooO0o_2(29) as oo000o_2<Throwable, Single<Unit>>).toObservable()
            }
        }
    }
}
