/*
 * Wraps a failure lambda in a class that forwards each exception unchanged.
 */
package com.zalmeza.sanaig.library.utils

class FailureCallback(private val failure: (exception: Exception) -> Unit) : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        failure(exception)
    }

}
