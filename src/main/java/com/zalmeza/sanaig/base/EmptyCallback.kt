/*
 * Singleton no-argument function; BaseFragment.showConfirm passes it as the confirm action.
 */
package com.zalmeza.sanaig.base

object EmptyCallback : () -> Unit {
    override fun invoke() {
        //空的没有操作
    }
}
