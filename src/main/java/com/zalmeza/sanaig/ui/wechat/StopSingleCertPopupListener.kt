package com.zalmeza.sanaig.ui.wechat

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback as PopupCallback

class StopSingleCertPopupListener (
    private val activity: StopSingleCertActivity,
) : PopupCallback(){
    /**
     * Finishes the activity when it is still ready: the apply confirm clears isReady, so its
     * request keeps the screen open for the result.
     */
    override fun onDismiss(view: BasePopupView) {
        if (activity.isReady) activity.finish()
    }

    override fun onShow() {
        activity.isReady = true
    }

}
