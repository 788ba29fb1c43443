package com.zalmeza.sanaig.ui.login

import rxfunctions.Function
import rxfunctions.Predicate

class LoginHomeStateMapper(private val fragment: LoginHomeFragment) : Function<Any, Any>, Predicate<Any> {

    /**
     * The event itself is ignored; the current phone text is emitted instead.
     */
    override fun apply(event: Any): Any {
        return fragment.binding.etPhone.text.toString()
    }

    override fun test(event: Any): Boolean {
        return fragment.binding.cbAgreement.isChecked
    }
}
