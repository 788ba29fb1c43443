/*
 * Holds the order id and order info returned for an Alipay payment, read from the snake_case keys
 * order_id and order_info; equality and hashing use both fields.
 */
package com.zalmeza.sanaig.library.network.model

import com.google.gson.annotations.SerializedName

class AlipayResponse {
    @SerializedName("order_id")
    lateinit var orderId:String

    @SerializedName("order_info")
    lateinit var orderInfo:String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AlipayResponse) return false

        if (orderId != other.orderId) return false
        if (orderInfo != other.orderInfo) return false

        return true
    }

    /**
     * Combines the two hashes as 31 * orderId hash + orderInfo hash; both fields must be set first
     * or the call throws.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + orderInfo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AlipayResponse(orderId=$orderId, orderInfo=$orderInfo)"
    }

}
