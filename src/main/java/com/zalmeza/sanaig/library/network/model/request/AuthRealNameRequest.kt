/*
 * Gson body for real-name verification: each of the four non-null private fields is written under
 * the snake_case key named in its SerializedName annotation.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.google.gson.annotations.SerializedName

data class AuthRealNameRequest(
    @SerializedName("biz_code")
    private val bizCode: String,

    @SerializedName("cert_name")
    private val certName: String,

    @SerializedName("cert_no")
    private val certNo: String,

    @SerializedName("return_url")
    private val returnUrl: String
)
