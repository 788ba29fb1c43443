/*
 * Handles login-home events by mode. Mode 0 hides the keyboard and shows a toast when the
 * agreement is unchecked on the LoginHome page. Any other mode casts the event to Boolean to
 * enable or disable the action button.
 */
package com.zalmeza.sanaig.ui.login

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import io.reactivex.rxjava3.functions.Consumer

class LoginHomeActionConsumer(
    private val fragment: LoginHomeFragment,
    private val mode: Int
) : Consumer<Any> {

    override fun accept(event: Any) {
        when (mode) {
            0 -> {
                KeyboardHelper.hideSoftInput(fragment.requireActivity())
                if (
                    !fragment.binding.cbAgreement.isChecked && fragment.pageTag == "LoginHome"
                ) {
                    ToastUtils.showShort("请先勾选同意《用户协议》和《隐私政策》")
                }
            }
            else -> fragment.binding.buttonAction.isEnabled = event as Boolean
        }
    }
}
