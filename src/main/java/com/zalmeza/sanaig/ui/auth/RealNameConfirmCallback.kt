package com.zalmeza.sanaig.ui.auth

import listener.ConfirmListener

/**
 * Submits the name and ID number captured when the dialog was built.
 */
class RealNameConfirmCallback(
    private val activity: RealNameAuthActivity,
    private val realName: String,
    private val idCard: String,
) : ConfirmListener {
    override fun submit() {
        activity.submitRealName(realName, idCard)
    }
}
