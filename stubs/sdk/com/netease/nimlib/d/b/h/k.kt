// Stand-in for NetEase IM SDK internals (obfuscated names that the app's merged callback classes
// point at, in branches no caller reaches): the in-memory SDK has no such engine, so they only pass
// values through.
package com.netease.nimlib.d.b.h

import com.netease.nimlib.push.packet.b.c
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.SessionAckInfo

object k {
    fun OooO00o(list: ArrayList<*>, packet: c): Any = list

    fun OooO0O0(account: String, type: SessionTypeEnum, ack: SessionAckInfo): Any = ack
}
