/*
 * Body carrying only the quit timestamp, sent under the key quit_time.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.google.gson.annotations.SerializedName

data class QuitG2RoomRequest(
    @SerializedName("quit_time")
    private val quitTime: Long,
)
