/*
 * Wraps the boolean outcome of a verification check, which stays false until set.
 */
package com.zalmeza.sanaig.library.network.model

class AuthResultReponse {
    /**
     * 是否通过验证
     */
    var passed:Boolean=false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthResultReponse) return false

        if (passed != other.passed) return false

        return true
    }

    /**
     * Maps true to 1 and false to 0, matching equals, which compares only passed.
     */
    override fun hashCode(): Int {
        return if (passed) 1 else 0
    }

    override fun toString(): String {
        return "AuthResultReponse(passed=$passed)"
    }

}
