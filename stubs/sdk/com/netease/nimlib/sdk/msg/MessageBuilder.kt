// Stand-in for the NetEase IM SDK (not served): builds outgoing and local messages.
package com.netease.nimlib.sdk.msg

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

object MessageBuilder {
    @JvmStatic
    fun createTextMessage(sessionId: String, sessionType: SessionTypeEnum, text: String?) =
        build(sessionId, sessionType, MsgTypeEnum.text, text, null)

    @JvmStatic
    fun createTipMessage(sessionId: String?, sessionType: SessionTypeEnum) =
        build(sessionId, sessionType, MsgTypeEnum.tip, null, null)

    @JvmStatic
    fun createCustomMessage(sessionId: String, sessionType: SessionTypeEnum, content: String?, attachment: MsgAttachment?) =
        build(sessionId, sessionType, MsgTypeEnum.custom, content, attachment)

    /** A placeholder standing for a session at [time], as a notification click hands it over. */
    @JvmStatic
    fun createEmptyMessage(sessionId: String, sessionType: SessionTypeEnum, time: Long) =
        IMMessage(sessionId, sessionType, null, MsgTypeEnum.undef, null, null, time)

    private fun build(sessionId: String?, type: SessionTypeEnum, msgType: MsgTypeEnum, content: String?, attachment: MsgAttachment?) =
        IMMessage(sessionId, type, LocalMsgService.ownAccount(), msgType, content, attachment, System.currentTimeMillis())
}

/** Texts of the status-bar notification for a message; null keeps the default. */
interface MessageNotifierCustomization {
    fun makeNotifyContent(nick: String?, message: IMMessage?): String?

    fun makeTicker(nick: String?, message: IMMessage?): String?

    fun makeRevokeMsgTip(revokeAccount: String?, message: IMMessage?): String?

    fun makeCategory(message: IMMessage?): String?
}
