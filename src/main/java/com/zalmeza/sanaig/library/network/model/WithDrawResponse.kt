/*
 * Describes a withdrawal result: the order id, its status and an optional WeChat query string,
 * read from order_id, status and wechat_query.
 */
package com.zalmeza.sanaig.library.network.model

import com.google.gson.annotations.SerializedName

class WithDrawResponse {
    @SerializedName("order_id")
    lateinit var orderId: String

    lateinit var status: WithDrawStatus

    @SerializedName("wechat_query")
    var weChatQuery: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WithDrawResponse) return false

        if (orderId != other.orderId) return false
        if (status != other.status) return false
        if (weChatQuery != other.weChatQuery) return false

        return true
    }

    /**
     * Chains orderId, status and weChatQuery with factor 31, a null query adding 0; orderId and
     * status must be set or the call throws.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + status.hashCode()
        result = 31 * result + (weChatQuery?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WithDrawResponse(orderId=$orderId, status=$status, weChatQuery=$weChatQuery)"
    }

}
