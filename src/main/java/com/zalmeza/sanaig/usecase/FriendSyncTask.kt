/*
 * Builds the request streams a session timer triggers (VIP info, heartbeat, popup window and two
 * bill fetches) and the error handlers that end them. Each request first resumes with its own
 * fallback, then is cast to Any and given a second fallback chosen by kind, so a failure ends the
 * stream empty instead of erroring. test gates a timer tick on UserRepository.isStageInitialized()
 * and youth mode being closed. Kinds 6 and 7 receive the Throwable and update owner's active or
 * locationBusy flags.
 */
package com.zalmeza.sanaig.usecase

import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.PageRequest
import com.zalmeza.sanaig.library.network.model.request.HeartBeatRequest

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.zalmeza.sanaig.library.model.G2PopUpResponse
import com.zalmeza.sanaig.library.model.VipInfo
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

import app.session.UserSession

/**
 * Builds the periodic session requests and handles their errors; [kind] selects the step.
 */
class FriendSyncTask(
    val owner: SessionUseCase,
    val kind: Int
) : Function<Any, Observable<*>>, Predicate<Any> {
    override fun test(source: Any): Boolean {
        source as Long
        // Only the tick's type is checked; its count is ignored, so every tick passes while the
        // stage is initialized and youth mode is off.
        return UserRepository.isStageInitialized() && !UserSession.isYouthModeOpen()
    }

    override fun apply(source: Any): Observable<*> {
        when (kind) {
            0 -> {
                source as Unit
                val status = ApiHolder.api.getVipInfo()
                return status.onErrorResumeNext(
                    androidx.constraintlayout.core.state.OooO0o_2(20) as Function<Throwable, SingleSource<VipInfo>>
                )
                    .toObservable().cast(Any::class.java)
                    .onErrorResumeNext(CacheWriter(1))
            }

            2 -> {
                source as Unit
                // Sends owner.location as it is when this kind runs; results are delivered on the
                // main thread, and any error left over goes to kind 7 below.
                return ApiHolder.api
                    .sendHeartbeat(HeartBeatRequest(owner.location))
                    .onErrorResumeNext(androidx.constraintlayout.core.state.OooO0OO_2(26) as Function<Throwable, ObservableSource<Unit>>)
                    .observeOn(AndroidSchedulers.mainThread()).cast(Any::class.java)
                    .onErrorResumeNext(FriendSyncTask(owner, 7))
            }

            3 -> {
                source as Unit
                return ApiHolder.api
                    .getPopUpWindow()
                    .onErrorResumeNext(PageRequest(3) as Function<Throwable, ObservableSource<G2PopUpResponse>>).cast(Any::class.java)
                    .onErrorResumeNext(StateUpdater(owner, 5))
            }

            4 -> {
                source as Unit
                // A failure here goes to CacheWriter(2), which drops the error without touching
                // owner.
                return ApiRepository.fetchBills("TIMER").cast(Any::class.java)
                    .onErrorResumeNext(CacheWriter(2))
            }

            5 -> {
                source as Unit
                // A failure here goes to kind 6, which also clears owner.active.
                return ApiRepository.fetchBills("NO_CHAT").cast(Any::class.java)
                    .onErrorResumeNext(FriendSyncTask(owner, 6))
            }

            6 -> {
                source as Throwable
                owner.active = false
                return Observable.empty<Any>()
            }

            else -> {
                source as Throwable
                // locationBusy is reset first so only a LocationError leaves it set; an
                // UnauthorizedError shows its message and logs out, and any other error just ends
                // the stream.
                owner.locationBusy = false
                when (source) {
                    is ApiException.LocationError -> owner.locationBusy = true
                    is ApiException.UnauthorizedError -> {
                        ToastUtils.showShort(source.message)
                        UserRepository.logout()
                    }
                }
                return Observable.empty<Any>()
            }
        }
    }
}
