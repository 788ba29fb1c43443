/*
 * Singleton no-argument function value for places that require a callback.
 */
package com.zalmeza.sanaig.base

object EmptyAction : () -> Unit {
    override fun invoke() {
        //空的没有操作
    }
}
