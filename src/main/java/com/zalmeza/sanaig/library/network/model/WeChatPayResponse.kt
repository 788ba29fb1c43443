/*
 * Holds the fields a WeChat Pay request needs on the client: app id, order and prepay ids,
 * merchant id, package, nonce, timestamp and signature. Most are lateinit and mapped from
 * snake_case or short JSON keys by @SerializedName. Equality, hashing and toString cover the seven
 * lateinit fields in one fixed order; appid, which may stay null, is not among them.
 */
package com.zalmeza.sanaig.library.network.model

import com.google.gson.annotations.SerializedName

/**
 * 请求微信支付接口
 */
class WeChatPayResponse {
    /**
     * 应用id（微信开放平台）
     */
    var appid: String? = null

    /**
     * 订单id
     */
    @SerializedName("order_id")
    lateinit var orderId:String

    /**
     * 预支付id
     */
    @SerializedName("prepay_id")
    lateinit var prepayId: String

    /**
     * 服务商编号
     */
    @SerializedName("mch_id")
    lateinit var partnerId:String

    /**
     * Bound to the JSON key package, which is a Kotlin keyword and cannot serve as a plain
     * property name.
     */
    @SerializedName("package")
    lateinit var packageStr:String

    /**
     * 由服务器产生
     */
    @SerializedName("nonce")
    lateinit var nonceStr:String

    /**
     * 时间戳
     */
    @SerializedName("timestamp")
    lateinit var timeStamp:String

    lateinit var sign:String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WeChatPayResponse) return false

        if (orderId != other.orderId) return false
        if (prepayId != other.prepayId) return false
        if (partnerId != other.partnerId) return false
        if (packageStr != other.packageStr) return false
        if (nonceStr != other.nonceStr) return false
        if (timeStamp != other.timeStamp) return false
        if (sign != other.sign) return false

        return true
    }

    /**
     * Reads all seven lateinit fields, so it throws if any of them was left unset.
     */
    override fun hashCode(): Int {
        var result = orderId.hashCode()
        result = 31 * result + prepayId.hashCode()
        result = 31 * result + partnerId.hashCode()
        result = 31 * result + packageStr.hashCode()
        result = 31 * result + nonceStr.hashCode()
        result = 31 * result + timeStamp.hashCode()
        result = 31 * result + sign.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeChatPayResponse(orderId=$orderId, prepayId=$prepayId, partnerId=$partnerId, packageStr=$packageStr, nonceStr=$nonceStr, timeStamp=$timeStamp, sign=$sign)"
    }

}
