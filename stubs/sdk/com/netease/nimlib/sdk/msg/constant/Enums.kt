// Stand-in for the NetEase IM SDK (not served): message and session constants.
package com.netease.nimlib.sdk.msg.constant

enum class MsgStatusEnum { sending, success, fail }

enum class MsgTypeEnum { undef, text, tip, custom }

enum class SessionTypeEnum(val value: Int) {
    None(-1), P2P(0);

    companion object {
        @JvmStatic
        fun typeOfValue(value: Int) = values().firstOrNull { it.value == value } ?: None
    }
}
