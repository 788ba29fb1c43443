/*
 * Holds one content string from an Alipay auth reply; equality, hashing and text all depend only
 * on it.
 */
package com.zalmeza.sanaig.library.network.model

class AlipayAuthReponse {
    lateinit var content: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlipayAuthReponse) return false

        if (content != other.content) return false

        return true
    }

    /**
     * Throws while content is unset, since it is lateinit.
     */
    override fun hashCode(): Int {
        return content.hashCode()
    }

    override fun toString(): String {
        return "AlipayAuthReponse(content=$content)"
    }


}
