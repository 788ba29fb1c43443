/*
 * A zero-argument callback that does nothing, for calls that require one.
 */
package com.zalmeza.sanaig.ui.newuser

object NoOpAction : (() -> Unit) {
    override fun invoke() {
    }

}
