package com.zalmeza.sanaig.ui.wechat

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback as PopupCallback

class StopSingleCertPopupCallback(
    private val activity: StopSingleCertActivity,
) : PopupCallback() {

    override fun onShow() {
        activity.isReady = true
    }

    /**
     * Finishes only if onShow ran first and nothing cleared isReady since.
     */
    override fun onDismiss(view: BasePopupView) {
        if (activity.isReady) {
            activity.finish()
        }
    }

}
