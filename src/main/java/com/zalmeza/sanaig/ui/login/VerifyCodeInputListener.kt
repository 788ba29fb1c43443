/*
 * Passes a non-null string from the input view's OooO00o callback to districtSubject and hides the
 * soft keyboard; null input and OooO0O0 calls do nothing.
 */
package com.zalmeza.sanaig.ui.login

import com.wynsbin.vciv.VerificationCodeInputView
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper

class VerifyCodeInputListener(
    private val fragment: VerifyCodeFragment
) : VerificationCodeInputView.OooO0O0_2 {
    override fun OooO0O0() {
    }

    override fun OooO00o(input: String?) {
        if (input != null) {
            fragment.viewModel.districtSubject.onNext(input)
            KeyboardHelper.hideSoftInput(fragment.requireActivity())
        }
    }
}
