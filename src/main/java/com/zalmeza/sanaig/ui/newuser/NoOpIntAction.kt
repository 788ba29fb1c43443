/*
 * A single-Int callback that does nothing, for calls that require one.
 */
package com.zalmeza.sanaig.ui.newuser

object NoOpIntAction : ((Int) -> Unit) {
    override fun invoke(value: Int) {
    }

}
