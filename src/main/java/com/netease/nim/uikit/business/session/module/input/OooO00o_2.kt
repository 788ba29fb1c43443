package com.netease.nim.uikit.business.session.module.input

import com.lxj.xpopup.interfaces.OnSelectListener
import com.netease.yunxin.nertc.model.UserModel
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.usecase.UserRepository
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.io.File

/**
 * Kind 5 uploads the recorded voice sign [OooO]; kind 6 starts the call picked in the call-type
 * list of a profile ([OooO0oo]) with the callee [OooO]: the first row a video call, the second an
 * audio call.
 */
class OooO00o_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any, @JvmField val OooO: Any) :
    Function<Any, ObservableSource<Any>>, OnSelectListener {
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any) = UserRepository().uploadFile(OooO as File, "audio/aac") as ObservableSource<Any>

    override fun onSelect(position: Int, text: String?) {
        val activity = OooO0oo as ProfileActivity
        if (position == 0) NERTCVideoCallActivity.startCallOther(activity, OooO as UserModel)
        else NERTCVideoCallActivity.startAudioCallOther(activity, OooO as UserModel)
    }
}
