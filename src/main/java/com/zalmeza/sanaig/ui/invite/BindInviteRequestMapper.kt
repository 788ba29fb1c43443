/*
 * Maps an input to an invite-code request stream chosen by index: 0 fetches the binding info, and
 * any other index binds the String given. Errors left after each Single's own fallback go to
 * BindInviteErrorHandler with the same index, which posts state and completes empty.
 */
package com.zalmeza.sanaig.ui.invite

import androidx.constraintlayout.core.state.OooO0O0_2
import com.zalmeza.sanaig.library.model.UserInvitationInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function as FuRenderer

/**
 * Builds the invite code requests. [index] 0 loads the bound invite info,
 * any other value binds the code passed to [apply].
 */
class BindInviteRequestMapper(
    @JvmField val viewModel: BindInviteCodeViewModel,
    @JvmField val index: Int
) : FuRenderer<Any, Observable<Any>> {
    override fun apply(o: Any): Observable<Any> {
        return when (index) {
            0 -> {
                val single = ApiHolder.api.getInvitationBinding()
                // The input is ignored on this branch. Errors the Single fallback does not absorb
                // reach the handler, so a failure ends the stream without an error signal.
                val observable = single.onErrorResumeNext(OooO0O0_2(22) as FuRenderer<Throwable, SingleSource<UserInvitationInfo>>).toObservable()
                (observable as Observable<Any>).onErrorResumeNext(BindInviteErrorHandler(viewModel, 0))
            }
            else -> {
                // A non-String input throws ClassCastException here, from apply itself rather than
                // inside the returned stream.
                val code = o as String
                val single = ApiHolder.api.bindInvitationCode(code)
                val observable = single.onErrorResumeNext(SwitchCallback(8) as FuRenderer<Throwable, SingleSource<Unit>>).toObservable()
                (observable as Observable<Any>).onErrorResumeNext(BindInviteErrorHandler(viewModel, 1))
            }
        }
    }
}
