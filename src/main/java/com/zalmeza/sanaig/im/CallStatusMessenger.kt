/*
 * Turns call-ending events from the call component into chat records. Each CallOrderListener
 * callback maps the channel type to a G2Type and forwards a fixed kind code to sendCallMessage.
 * sendCallMessage builds a peer-to-peer custom message with a G2CallAttachment, sends it and adds
 * it to the local message list. Events with a nonzero subCode produce no message.
 */
package com.zalmeza.sanaig.im

import com.netease.nim.uikit.business.session.custom.G2CallAttachment
import com.netease.nim.uikit.business.session.helper.MessageHelper
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.yunxin.nertc.nertcvideocall.model.CallOrderListener
import com.zalmeza.sanaig.library.model.G2Type

object CallStatusMessenger : CallOrderListener {
    /**
     * Only AUDIO maps to G2Type.AUDIO; VIDEO and every other channel type give G2Type.VIDEO.
     */
    fun toG2Type(type: ChannelType): G2Type {
        return when (type) {
            ChannelType.AUDIO -> G2Type.AUDIO
            ChannelType.VIDEO -> G2Type.VIDEO
            else -> G2Type.VIDEO
        }
    }

    fun sendCallMessage(type: G2Type, accountId: String, kind: Int, subCode: Int) {
        if (subCode == 0) {
            // The attachment carries type.ordinal rather than the enum itself, so its value
            // depends on the declaration order of G2Type.
            val message = MessageBuilder.createCustomMessage(
                accountId, SessionTypeEnum.P2P,
                "[通话消息]",
                G2CallAttachment(type.ordinal, kind, 0)
            )
            NIMClient.getService(MsgService::class.java).sendMessage(message, false)
            // The second argument false to sendMessage marks a fresh send, not a resend; the same
            // message object is then handed to MessageHelper.
            MessageHelper.getInstance().notifyAddMessage(message)
        }
    }

    override fun onBusy(channelType: ChannelType, accountId: String, subCode: Int) {
        // Kind codes per event are busy 5, canceled 2, reject 3, timeout 4 and no coin 6, all
        // under the same subCode rule.
        sendCallMessage(toG2Type(channelType), accountId, 5, subCode)
    }

    override fun onCanceled(channelType: ChannelType, accountId: String, subCode: Int) {
        sendCallMessage(toG2Type(channelType), accountId, 2, subCode)
    }

    override fun onNoCoin(channelType: ChannelType, accountId: String, subCode: Int) {
        sendCallMessage(toG2Type(channelType), accountId, 6, subCode)
    }

    override fun onReject(channelType: ChannelType, accountId: String, subCode: Int) {
        sendCallMessage(toG2Type(channelType), accountId, 3, subCode)
    }

    override fun onTimeout(channelType: ChannelType, accountId: String, subCode: Int) {
        sendCallMessage(toG2Type(channelType), accountId, 4, subCode)
    }
}
