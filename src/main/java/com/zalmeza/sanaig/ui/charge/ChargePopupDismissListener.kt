/*
 * On dismiss, cancels and finishes the activity only while enableSwipe is true; starting a payment
 * sets it false, so dismissing then keeps the activity open.
 */
package com.zalmeza.sanaig.ui.charge

import com.lxj.xpopup.interfaces.SimpleCallback as Preconditions

import androidx.appcompat.app.AppCompatActivity

import com.lxj.xpopup.core.BasePopupView

class ChargePopupDismissListener(private val activity: ChargePopupActivity) : Preconditions() {
    override fun onDismiss(popupView: BasePopupView) {
        if (activity.enableSwipe) {
            activity.setResult(AppCompatActivity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
