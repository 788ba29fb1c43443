/*
 * Gift-sending body: giftId keeps its field name as its JSON key, while accountId is written as
 * receiver.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.google.gson.annotations.SerializedName

data class SendG2GiftRequest(
    private val giftId: String,

    @SerializedName("receiver")
    private val accountId: String,
)
