// Stand-in for the NetEase IM SDK (not served): custom message payloads and their JSON parser.
package com.netease.nimlib.sdk.msg.attachment

import java.io.Serializable

interface MsgAttachment : Serializable {
    fun toJson(send: Boolean): String
}

interface MsgAttachmentParser {
    fun parse(json: String): MsgAttachment?
}
