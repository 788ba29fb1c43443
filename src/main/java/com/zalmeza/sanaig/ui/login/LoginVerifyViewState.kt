package com.zalmeza.sanaig.ui.login

/**
 * Login ViewState
 */
data class LoginVerifyViewState(
    val error: Throwable?,
    val isLoading: Boolean,
    val timeStart: Boolean
)
