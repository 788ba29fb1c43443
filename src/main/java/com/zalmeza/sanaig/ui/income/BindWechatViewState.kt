/*
 * Snapshot of the WeChat binding screen: a failure or a completed binding.
 */
package com.zalmeza.sanaig.ui.income

data class BindWechatViewState(
    val error: Throwable? = null,
    val bindSuccess: Boolean = false
)
