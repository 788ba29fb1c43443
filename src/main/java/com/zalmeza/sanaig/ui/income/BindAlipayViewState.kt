/*
 * Immutable snapshot of the Alipay binding screen: a failure, fetched auth info, or a completed
 * binding.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.network.model.AlipayAuthReponse

data class BindAlipayViewState(
    val error: Throwable? = null,
    val authInfo: AlipayAuthReponse? = null,
    val bindSuccess: Boolean = false
)
