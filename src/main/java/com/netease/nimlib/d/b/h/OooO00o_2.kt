/*
 * One class carries several unrelated callbacks, and the integer OooO0oO and the untyped values
 * OooO0oo and OooO decide what each one does. Each entry point casts those values to the types it
 * expects. onConfirm branches on the integer. transform passes a String, a SessionTypeEnum and the
 * incoming SessionAckInfo to k.OooO0O0. apply sends a wechat update and returns it as an
 * Observable. A caller must build the object with the values that the invoked method expects, or
 * the casts throw ClassCastException.
 */
package com.netease.nimlib.d.b.h

import com.lxj.xpopup.interfaces.OnConfirmListener as SetCallback
import kotlin.jvm.functions.Function0 as SuccessCallback
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.SessionAckInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import com.zalmeza.sanaig.library.network.model.request.WechatInfoRequest
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.profile.edit.ImagePickAction
import com.zalmeza.sanaig.ui.main.profile.edit.ProfileEditViewModel
import com.zalmeza.sanaig.ui.wechat.ContactOnlineCallback
import com.zalmeza.sanaig.ui.wechat.EditWechatViewModel
import com.zalmeza.sanaig.ui.wechat.StopSingleCertActivity
import com.zalmeza.sanaig.usecase.UserEventConsumer
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function as FuRenderer

class OooO00o_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any?, @JvmField val OooO: Any?) :
    com.netease.nimlib.r.e.a,
    SetCallback,
    FuRenderer<Any, ObservableSource<Any>> {

    /**
     * Kind 2 stores the wechat string in OooO0oo and the view model in OooO, which is the layout
     * apply casts back.
     */
    constructor(model: EditWechatViewModel, wechat: String) : this(2, wechat, model)

    // Kind 1 handles the profile photo action; any other kind confirms the stop-certification prompt.
    override fun onConfirm() {
        if (OooO0oO == 1) {
            ImagePickAction.onReplaceClick(
                OooO0oo as EditProfileActivity,
                OooO as ProfileEditViewModel.PhotoImage
            )
            return
        }
        val activity = OooO0oo as StopSingleCertActivity
        val confirm = OooO as SuccessCallback<*>
        // isReady is cleared before the stored callback runs, so that callback already sees it as
        // false.
        activity.isReady = false
        confirm.invoke()
    }

    override fun transform(result: Any?): Any? {
        return k.OooO0O0(
            OooO0oo as String,
            OooO as SessionTypeEnum,
            result as SessionAckInfo
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): ObservableSource<Any> {
        val viewModel = OooO as EditWechatViewModel
        val wechat = OooO0oo as String

        val userRepository = viewModel.userRepository
        // An error from the update is swapped for whatever PageRequest(4) yields for it. On
        // success UserEventConsumer gets the result along with the wechat string and repository,
        // and the Single then becomes an Observable.
        val observable = (ApiHolder.api.updateWechatInfo(WechatInfoRequest(wechat)) as Single<Any>)
            .onErrorResumeNext { PageRequest(4).apply(it) as SingleSource<Any> }
            .doOnSuccess(UserEventConsumer(wechat, userRepository, 1))
            .toObservable()
        // Errors still left on the Observable go to ContactOnlineCallback with the view model.
        return observable.onErrorResumeNext(ContactOnlineCallback(viewModel, 2))
    }
}
