/*
 * Gates login-home events on the agreement checkbox: accept shows a toast asking the user to agree
 * while the box is unchecked, and test decides whether an event passes.
 */
package com.zalmeza.sanaig.ui.login

import com.blankj.utilcode.util.ToastUtils
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class AgreementCheckPredicate(private val fragment: LoginHomeFragment) : Consumer<Any>, Predicate<Any> {

    override fun accept(event: Any) {
        if (!fragment.binding.cbAgreement.isChecked) {
            ToastUtils.showShort("请先勾选同意《用户协议》和《隐私政策》")
        }
    }

    override fun test(event: Any): Boolean {
        // Passes when the box is checked, or on any page tag other than LoginHome.
        return fragment.binding.cbAgreement.isChecked || fragment.pageTag != "LoginHome"
    }
}
