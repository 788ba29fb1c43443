/*
 * Exposes the charged flag, false by default, only through isCharged.
 */
package com.zalmeza.sanaig.library.model

data class IsChargeResponse(
    private val charged: Boolean = false
) {
    fun isCharged() = charged
}
