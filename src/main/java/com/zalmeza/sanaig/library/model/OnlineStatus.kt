/*
 * Exposes the visible flag, true by default, only through isVisible.
 */
package com.zalmeza.sanaig.library.model

data class OnlineStatus(
    private val visible: Boolean = true,
) {
    fun isVisible() = visible
}
