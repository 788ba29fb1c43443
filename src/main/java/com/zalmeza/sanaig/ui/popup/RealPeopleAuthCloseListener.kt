/*
 * Finishes the hosting RealPeopleAuthPopupActivity whenever its popup is dismissed, whatever
 * closed it.
 */
package com.zalmeza.sanaig.ui.popup

import com.lxj.xpopup.interfaces.SimpleCallback as Preconditions
import com.lxj.xpopup.core.BasePopupView

class RealPeopleAuthCloseListener(private val activity: RealPeopleAuthPopupActivity) : Preconditions() {
    override fun onDismiss(view: BasePopupView) {
        activity.finish()
    }
}
