/*
 * Body for joining a room: Gson writes uid under its own field name and the other fields under
 * their annotated keys.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.zalmeza.sanaig.library.model.G2Type
import com.google.gson.annotations.SerializedName

data class JoinG2RoomRequest(
    private val uid: Long,

    @SerializedName("room_type")
    private val roomType: G2Type,

    @SerializedName("join_time")
    private val joinTime: Long,

    @SerializedName("caller")
    private val creator: Boolean,
)
