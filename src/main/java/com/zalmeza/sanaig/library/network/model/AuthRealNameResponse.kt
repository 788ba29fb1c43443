/*
 * Carries the certification URL and id returned for real-name verification, read from certify_url
 * and certify_id; two instances are equal only when both strings match.
 */
package com.zalmeza.sanaig.library.network.model

import com.google.gson.annotations.SerializedName

class AuthRealNameResponse {
    /**
     * 实名认证的url
     */
    @SerializedName("certify_url")
    lateinit var certifyUrl:String

    /**
     * 实名认证的id
     */
    @SerializedName("certify_id")
    lateinit var certifyId:String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuthRealNameResponse) return false

        if (certifyUrl != other.certifyUrl) return false
        if (certifyId != other.certifyId) return false

        return true
    }

    /**
     * Hashes certifyId first, then certifyUrl; the order differs from equals but still agrees with
     * it, since equal objects share both strings.
     */
    override fun hashCode(): Int {
        var result = certifyId.hashCode()
        result = 31 * result + certifyUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthRealNameResponse(certifyId=$certifyId, certifyUrl=$certifyUrl)"
    }

}
