/*
 * Wraps a HomeTown read from the JSON key region, null when missing.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

data class RoamLocation(
    @SerializedName("region")
    var location: HomeTown? = null,
)
