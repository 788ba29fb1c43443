package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.AuthSummary

/**
 * Each instance carries one outcome: an error, an auth summary, or success.
 */
data class WithDrawDetailViewState (
    val error: Throwable? = null,
    val authSummary: AuthSummary? = null,
    val success: Boolean = false

)
