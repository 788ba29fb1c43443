/*
 * Adapts an Int-taking callback into an object that forwards each invoked code to it.
 */
package com.zalmeza.sanaig.ui.main.feed

class OnFailedHandler(private val onFailed: (Int) -> Unit) : (Int) -> Unit {

    override fun invoke(code: Int) {
        onFailed(code)
    }
}
