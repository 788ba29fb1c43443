/*
 * Confirm popup about the daily spending limit. The constructor sets its texts, the given callback
 * and listener, and one UnlockConfirmTimer. That timer is started each time OooOO0 runs, after the
 * superclass call.
 */
package com.zalmeza.sanaig.ui.charge

import android.content.Context

import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.yunxin.nertc.ui.R

import com.zalmeza.sanaig.library.network.PageRequest
import com.lxj.xpopup.interfaces.OnConfirmListener as PopupAction

class UnlockReChargeLimitPopupView :
    ConfirmPopupView {
    var strConfirm: CharSequence = "确认"

    constructor(
        context: Context, listener: PopupAction,
        callback: PageRequest
    ) : super(context, R.layout.popup_confirm) {
        OooOOo0(
            "要继续充值，请点击确认",
            "平台出于保护消费者的权益，默认所有用户都有一个单日消费限额。\n\n网络交友请理性消费，谨慎辨别。您的消费包括但不限于送出的虚拟礼物，是不可撤销和退还的，消费决策都需要自己负责。\n\n请确保您已经仔细阅读，完全理解并同意以上规则。",
            ""
        )
        // strConfirm is read once here, so assigning it after construction leaves Oooo0OO
        // unchanged.
        this.Oooo0OO = strConfirm
        this.Oooo0O0 = context.getString(2131820546)
        this.OooOoOO = callback
        this.OooOoo0 = listener
        unlockTimer = UnlockConfirmTimer(this)
    }

    private val unlockTimer: UnlockConfirmTimer

    override fun OooOO0() {
        super.OooOO0()
        unlockTimer.start()
    }
}
