/*
 * Per-user settings parsed by Gson: hideLocation defaults to false and location stays null when
 * absent.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

data class RemoteUserConfig(
    @SerializedName(value = "hideLocation")
    val hideLocation : Boolean = false,

    @SerializedName(value = "location")
    val location : String? = null,
)
