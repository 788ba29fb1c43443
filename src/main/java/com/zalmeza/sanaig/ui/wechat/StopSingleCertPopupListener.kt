package com.zalmeza.sanaig.ui.wechat

import com.lxj.xpopup.core.BasePopupView
import popup.PopupCallback

class StopSingleCertPopupListener (
    private val activity: StopSingleCertActivity,
) : PopupCallback(){
    /**
     * Finishes the activity only when the dismissal follows onConfirm. Other dismissals keep it
     * open.
     */
    override fun onDismiss(view: BasePopupView?) {
        if (activity.isReady) activity.finish()
    }

    override fun onConfirm() {
        activity.isReady = true
    }

}
