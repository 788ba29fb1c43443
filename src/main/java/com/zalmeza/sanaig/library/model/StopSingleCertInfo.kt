/*
 * Payment state from Gson: cost stays a string, and threshold_reached maps to thresholdReached.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

data class StopSingleCertInfo(
    val cost: String = "201314",
    val paid: Boolean = false,
    @SerializedName("threshold_reached")
    val thresholdReached: Boolean = false
) {
    companion object
}
