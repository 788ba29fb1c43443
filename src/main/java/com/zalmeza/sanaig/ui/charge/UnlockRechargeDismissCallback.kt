/*
 * On popup dismiss, finishes the held UnlockRechargeActivity only while its finishOnDismiss flag
 * is true.
 */
package com.zalmeza.sanaig.ui.charge

import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback as Preconditions

class UnlockRechargeDismissCallback(val activity: UnlockRechargeActivity) :
    Preconditions() {
    override fun onDismiss(popupView: BasePopupView?) {
        activity.takeIf { it.finishOnDismiss }?.finish()
    }
}
