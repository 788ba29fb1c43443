/*
 * Holds a private read-only isOK flag that starts as true; equality, hashing and text use only
 * that flag.
 */
package com.zalmeza.sanaig.library.network.model

class BaseResponse {
    private val isOK: Boolean = true

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseResponse) return false

        if (isOK != other.isOK) return false

        return true
    }

    /**
     * While isOK keeps its initial true, every instance hashes to 1.
     */
    override fun hashCode(): Int {
        return if (isOK) 1 else 0
    }

    override fun toString(): String {
        return "BaseResponse(isOK=$isOK)"
    }

}
