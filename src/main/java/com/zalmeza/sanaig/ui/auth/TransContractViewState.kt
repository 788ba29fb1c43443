/*
 * One whole snapshot of the contract screen; each post replaces it, so unset fields fall back to
 * their defaults.
 */
package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.model.TransContractInfo

data class TransContractViewState(
    val isLoading: Boolean = false,
    val error: Throwable? = null,
    val contractInfo: TransContractInfo? = null,
    val isSuccess: Boolean = false
)
