/*
 * Holds one order from Gson; JSON "id" fills orderId, "product_id" fills productId.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class OrderInfo(
    @o0000Ooo_2("id") val orderId: String,
    val amount: String,
    val price: Number,
    @o0000Ooo_2("product_id") val productId: String,
    val status: OrderStatus
)
