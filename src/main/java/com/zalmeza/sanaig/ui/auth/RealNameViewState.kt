/*
 * Immutable screen state holding an error, the submission response or success, where finish just
 * mirrors isSuccess.
 */
package com.zalmeza.sanaig.ui.auth

import com.zalmeza.sanaig.library.network.model.AuthRealNameResponse

data class RealNameViewState(
    val error : Throwable ?= null,
    val authRealNameInfo: AuthRealNameResponse ?= null,
    val isSuccess : Boolean = false
) {
    val finish get() = isSuccess
}
