package com.zalmeza.sanaig.ui.login

/**
 * LoginAction
 */
data class LoginActionViewState(
    val error: Throwable?,
    val isLoading: Boolean
)
