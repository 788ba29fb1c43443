package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

/** Audio / video call rooms; sent by constant name. */
enum class G2Type { AUDIO, VIDEO }

/** Seconds of call the balance still pays for. */
data class G2Duration(@SerializedName("available_duration") val availableDuration: Int = 0)

data class G2Token(val token: String = "")

data class G2Bill(val amount: String = "0", @SerializedName("settled") val isSettled: Boolean = false)

/** Users to offer a call with. */
data class G2PopUpResponse(val users: List<User>? = null)
