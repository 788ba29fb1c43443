package com.zalmeza.sanaig.ui.charge

import android.os.CountDownTimer

/**
 * Holds the popup's confirm button for five seconds, counting down on it, so the rules are read
 * before the limit can be lifted.
 */
class UnlockConfirmTimer(private val view: UnlockReChargeLimitPopupView) : CountDownTimer(5000, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        view.confirmTextView.isEnabled = false
        view.confirmTextView.text = "${view.strConfirm}（${millisUntilFinished / 1000 + 1}s）"
    }

    override fun onFinish() {
        view.confirmTextView.isEnabled = true
        view.confirmTextView.text = view.strConfirm
    }
}
