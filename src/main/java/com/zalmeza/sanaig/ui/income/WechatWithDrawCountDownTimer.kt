/*
 * Runs a three-second countdown that ticks each second; the confirm button stays disabled and
 * shows the remaining seconds until finish restores it.
 */
package com.zalmeza.sanaig.ui.income

import android.os.CountDownTimer

/**
 * 微信提现确认按钮倒计时器：3秒倒计时结束后恢复确认按钮可用。
 */
class WechatWithDrawCountDownTimer(private val popup: WithDrawDetailFragment.WechatWithDrawConfirmPopup) :
    CountDownTimer(3000, 1000) {
    override fun onFinish() {
        popup.confirmTextView.isEnabled = true // 倒计时结束后启用按钮
        popup.confirmTextView.text = popup.strConfirm // 恢复原始文本
    }

    override fun onTick(millisUntilFinished: Long) {
        popup.confirmTextView.isEnabled = false // 倒计时期间禁用按钮
        val text =
            String.format(popup.strConfirm + " (%s)", (millisUntilFinished / 1000 + 1).toString())
        popup.confirmTextView.text = text
    }
}
