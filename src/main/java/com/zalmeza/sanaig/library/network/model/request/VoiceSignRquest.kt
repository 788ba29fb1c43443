/*
 * Voice signature nested in profile updates: the file name is sent as file_name, and length keeps
 * its own name.
 */
package com.zalmeza.sanaig.library.network.model.request

import com.google.gson.annotations.SerializedName

data class VoiceSignRquest(
    @SerializedName("file_name")
    private var fileName: String?,

    private var length: Long,
)
