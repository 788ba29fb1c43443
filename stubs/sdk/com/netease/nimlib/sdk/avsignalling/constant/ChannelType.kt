// Stand-in for the NetEase IM SDK (not served): signalling channel kinds.
package com.netease.nimlib.sdk.avsignalling.constant

enum class ChannelType(val value: Int) {
    AUDIO(1), VIDEO(2);

    companion object {
        @JvmStatic
        fun retrieveType(value: Int) = values().first { it.value == value }
    }
}
