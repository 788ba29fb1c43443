/*
 * Connects the code input view to the password screen: one callback stores the entered code and
 * enables confirm, and the other disables confirm.
 */
package com.zalmeza.sanaig.ui.youth

import com.wynsbin.vciv.VerificationCodeInputView

class YouthPasswordInputListener(private val activity: YouthPasswordActivity) : VerificationCodeInputView.OnInputListener {

    override fun OooO0O0() {
        activity.binding.btnConfirm.isEnabled = false
    }

    override fun OooO00o(code: String?) {
        activity.password = code
        activity.binding.btnConfirm.isEnabled = true
    }

}
