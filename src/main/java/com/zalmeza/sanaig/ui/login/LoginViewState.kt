/*
 * Describes a navigation target by fragment tag, with both back flags defaulting to false.
 */
package com.zalmeza.sanaig.ui.login

data class LoginViewState(
    val fragmentTag: String,
    val isBack: Boolean = false,
    val canBack: Boolean = false
)
