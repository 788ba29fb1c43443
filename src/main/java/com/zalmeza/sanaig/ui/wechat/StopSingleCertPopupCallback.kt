package com.zalmeza.sanaig.ui.wechat

import com.lxj.xpopup.core.BasePopupView
import popup.PopupCallback

class StopSingleCertPopupCallback(
    private val activity: StopSingleCertActivity,
) : PopupCallback() {

    override fun onConfirm() {
        activity.isReady = true
    }

    /**
     * Finishes only if onConfirm ran first. Dismissing without confirming leaves the activity
     * open.
     */
    override fun onDismiss(view: BasePopupView) {
        if (activity.isReady) {
            activity.finish()
        }
    }

}
