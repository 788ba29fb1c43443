/*
 * Holds one gift parsed by Gson; the four URL fields read snake_case JSON keys, and only tagUrl is
 * declared nullable.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class Gift(
    val id: String,
    val amount: String,
    val description: String,
    val title: String,
    @o0000Ooo_2("icon_url") val iconUrl: String,
    @o0000Ooo_2("svga_url") val svgaUrl: String,
    @o0000Ooo_2("vap_url") val vapUrl: String,
    @o0000Ooo_2("tag_url") val tagUrl: String?
)
