/*
 * Withdrawal body: the caller supplies the item and the wallet channel. Two more fields are fixed
 * when the object is built and cannot be set by the caller. Equality and hashing cover all four
 * fields.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.zalmeza.sanaig.library.model.WalletPlatform
import com.google.gson.annotations.SerializedName
import app.session.RemoteSettings

data class WithDrawRequest(
    private val itemId: String,

    private val channel: WalletPlatform,
) {
    /**
     * Initialised inline and sent under the key real_name, with no way to pass a value in.
     */
    @SerializedName("real_name")
    private val realName = ""

    /**
     * Read once at construction from remote settings. It is false when the store is null or the
     * key is absent, so two otherwise identical requests can differ if the setting changes between
     * them.
     */
    private val supportWechatDirectPay =
        RemoteSettings.remoteStore?.getBoolean("kWechatDirectWithDraw", false) ?: false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WithDrawRequest) return false
        return itemId == other.itemId &&
            realName == other.realName &&
            channel == other.channel &&
            supportWechatDirectPay == other.supportWechatDirectPay
    }

    /**
     * Hashes in the same order as equals, with the flag adding 1 or 0 at the last step.
     */
    override fun hashCode(): Int {
        var result = itemId.hashCode()
        result = 31 * result + realName.hashCode()
        result = 31 * result + channel.hashCode()
        result = 31 * result + if (supportWechatDirectPay) 1 else 0
        return result
    }

    override fun toString(): String =
        "WithDrawRequest(itemId=$itemId, realName=$realName, channel=$channel, supportWechatDirectPay=$supportWechatDirectPay)"
}
