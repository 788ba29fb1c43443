package com.netease.nimlib.push.net.lbs

import autodispose2.autoDispose
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityActivity
import com.zalmeza.sanaig.ui.wechat.UnLockWechatViewModel
import com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity
import io.reactivex.rxjava3.schedulers.Schedulers
import picker.OptionSelectListener

/**
 * An affinity picked from [OooO0oO]: kind 1 sets it as the special unlock affinity towards the
 * user of [OooO]; kind 2 accepts the unlock invite of user [OooO] at that affinity.
 */
class OooO0O0_2(
    @JvmField val OooO0oO: List<String>,
    @JvmField val OooO0oo: Any,
    @JvmField val OooO: Int,
    @JvmField val OooOO0: Any,
) : OptionSelectListener {
    override fun onSelect(option1: Int, option2: Int) {
        val affinity = OooO0oO[option1]
        if (OooO == 1) {
            (OooO0oo as SetSpecialWechatAffinityActivity).viewModel.unlockWechat((OooOO0 as AffinityInfo).userId, affinity)
            return
        }
        val model = (OooO0oo as UnlockWechatActivity).viewModel
        model.yiliaoProvider.requestAffinityReply(affinity.toInt(), OooOO0 as String, true)
            .subscribeOn(Schedulers.io())
            .autoDispose(model)
            .subscribe({ model.inviteState.postValue(UnLockWechatViewModel.InviteViewState(success = true)) },
                { model.inviteState.postValue(UnLockWechatViewModel.InviteViewState(error = it)) })
    }
}
