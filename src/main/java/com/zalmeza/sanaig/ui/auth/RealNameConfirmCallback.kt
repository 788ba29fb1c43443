/*
 * Confirm listener that submits the captured name and ID card through the activity once the user
 * confirms.
 */
package com.zalmeza.sanaig.ui.auth

import com.lxj.xpopup.interfaces.OnConfirmListener as ConfirmListener

class RealNameConfirmCallback(
    private val activity: RealNameAuthActivity,
    private val realName: String,
    private val idCard: String,
) : ConfirmListener {
    override fun onConfirm() {
        activity.submitRealName(realName, idCard)
    }
}
