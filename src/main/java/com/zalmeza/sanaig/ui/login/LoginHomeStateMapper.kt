/*
 * Maps any login-home event to the input view's current text. As a filter, it passes events only
 * while the agreement box is checked.
 */
package com.zalmeza.sanaig.ui.login

import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

class LoginHomeStateMapper(private val fragment: LoginHomeFragment) : Function<Any, String>, Predicate<Any> {

    override fun apply(event: Any): String {
        return fragment.binding.inputView.text.toString()
    }

    override fun test(event: Any): Boolean {
        return fragment.binding.cbAgreement.isChecked
    }
}
