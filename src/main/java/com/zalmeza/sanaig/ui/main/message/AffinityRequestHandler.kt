/*
 * Turns a mode number into two Rx callbacks. As a consumer, it posts a task built from the mode to
 * the main thread for a FavContactFragment. As a function, it sends an affinity request for the
 * given contact id. The target must be of the type that the callback in use casts it to.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Handler
import android.os.Looper

import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ResponseMapper
import com.zalmeza.sanaig.library.network.model.request.AffinityRequest
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityViewModel
import com.zalmeza.sanaig.ui.wechat.WechatAffinityResultHandler

import com.netease.lava.nertc.impl.FavoriteTaskRunnable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2

// accept serves FavContactFragment, apply serves SetSpecialWechatAffinityViewModel
class AffinityRequestHandler(private val mode: Int, private val target: Any) : o00Ooo_2<Unit>, oo000o_2<String, Observable<Unit>> {
    override fun accept(unit: Unit) {
        (target as FavContactFragment).run {
            Handler(Looper.getMainLooper()).post(
                FavoriteTaskRunnable(mode, 2, this)
            )
        }
    }

    override fun apply(contactId: String): Observable<Unit> {
        (target as SetSpecialWechatAffinityViewModel).run {
            val request = AffinityRequest(mode.toString())
            // Errors are mapped twice: first by ResponseMapper on the Single, then by
            // WechatAffinityResultHandler once the result is an Observable.
            val affinity = ApiHolder.api.setAffinityThreshold(contactId, request)
                .onErrorResumeNext(ResponseMapper(5) as oo000o_2<Throwable, Single<Unit>>).toObservable()
            return affinity.onErrorResumeNext(WechatAffinityResultHandler(this, 2))
        }
    }
}
