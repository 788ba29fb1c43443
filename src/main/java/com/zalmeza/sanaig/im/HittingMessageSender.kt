/*
 * Sends the opening hitting custom message to one P2P account and maps the send result onto the
 * caller's two lambdas. The text is the user's own line if it passes a filter, otherwise a random
 * template chosen by gender. Failure codes 7101 and 20005 are marked as sent locally. Other
 * failures delete the local message and call checkHistoryAndCleanup, whose query result
 * RecentContactCleaner uses to drop a near-empty recent contact.
 */
package com.zalmeza.sanaig.im

import android.text.TextUtils
import com.blankj.utilcode.util.Utils
import com.netease.nim.uikit.business.session.custom.HittingAttachment
import com.netease.nim.uikit.business.session.helper.MessageHelper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.utils.MessageTemplates
import app.session.UserSession
import java.util.regex.Pattern

object HittingMessageSender {

    /**
     * It is called with the lowercased account after a failed hitting send, and with the message's
     * session id from ChargeSendCallback.
     */
    @JvmStatic
    fun checkHistoryAndCleanup(account: String) {
        NIMClient.getService(MsgService::class.java)
            .queryMessageList(account, SessionTypeEnum.P2P, 0, 5)
            .setCallback(RecentContactCleaner(account))
    }

    @JvmStatic
    fun sendHitting(
        account: String,
        onSuccess: () -> Unit,
        onFailed: (Int) -> Unit
    ) {
        // 文字消息
        val replyLines = when (UserSession.getGender()) {
            // Pattern.matches must match the whole string, so the own line is rejected only when
            // it is blank or consists entirely of 4 to 12 digits or numerals, or of one listed
            // qq/wx-style word. For example, "13579" falls back to a template, while "hi 13579" is
            // sent as is.
            Gender.MALE -> UserSession.getUserInfo()?.user?.hitting?.takeIf {
                it.isNotBlank()
                        && !Pattern.matches("([\\d壹贰叁肆伍陆柒捌玖零一二三四五六七八九〇]{4,12})", it)
                        && !Pattern.matches("(?i)(qq|\\+q)", it)
                        && !Pattern.matches("(?i)(wx|vx|\\+v|微信|\\+微|weixin)", it)
            } ?: MessageTemplates.openingLines.let { lines -> lines[(0 until lines.size).random()] }

            // This is the same filter as the male branch, but the fallback comes from replyLines.
            // IntRange.random() throws NoSuchElementException if either template list is empty.
            Gender.FEMALE -> UserSession.getUserInfo()?.user?.hitting?.takeIf {
                it.isNotBlank()
                        && !Pattern.matches("([\\d壹贰叁肆伍陆柒捌玖零一二三四五六七八九〇]{4,12})", it)
                        && !Pattern.matches("(?i)(qq|\\+q)", it)
                        && !Pattern.matches("(?i)(wx|vx|\\+v|微信|\\+微|weixin)", it)
            } ?: MessageTemplates.replyLines.let { lines -> lines[(0 until lines.size).random()] }
        }
        // 自定义内容
        val attachment = HittingAttachment(replyLines)
        // Only a female sender marks the attachment uncharged. Otherwise HittingAttachment keeps
        // its own default.
        if (UserSession.getGender() == Gender.FEMALE) {
            attachment.charged = false
        }
        // 发送
        val message: IMMessage =
            MessageBuilder.createCustomMessage(account.lowercase(), SessionTypeEnum.P2P, replyLines, attachment)

        val pushProvider = NimUIKitImpl.getCustomPushContentProvider()
        // Push content is set only when it is non-empty, and the payload only when it is non-null.
        // Without a provider, the message keeps its built-in push fields.
        if (pushProvider != null) {
            val content = pushProvider.getPushContent(message)
            val payload = pushProvider.getPushPayload(message)
            if (!TextUtils.isEmpty(content)) {
                message.pushContent = content
            }
            if (payload != null) {
                message.pushPayload = payload
            }
        }
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
            .setCallback(object : RequestCallback<Void?> {
                override fun onSuccess(param: Void?) {
                    onSuccess()
                }

                override fun onFailed(code: Int) {
                    when (code) {
                        // treated as sent, with a local tip message added
                        7101 -> {
                            // Setting status changes only this object, and updateIMMessageStatus
                            // writes it to the stored message. The tip's config keeps it from
                            // raising the unread count.
                            message.status = MsgStatusEnum.success
                            NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
                            val tip = MessageBuilder.createTipMessage(message.sessionId, message.sessionType)
                            tip.content = Utils.getApp().getString(R.string.succeed_vip_msg)
                            tip.status = MsgStatusEnum.success
                            val customConfig = CustomMessageConfig()
                            customConfig.enableUnreadCount = false
                            tip.config = customConfig
                            NIMClient.getService(MsgService::class.java).saveMessageToLocal(tip, true)
                            onSuccess()
                        }

                        // treated as sent
                        20005 -> {
                            message.status = MsgStatusEnum.success
                            NIMClient.getService(MsgService::class.java).updateIMMessageStatus(message)
                            onSuccess()
                        }

                        else -> {
                            // Any other code reaches the caller first. Then the local copy is
                            // removed and the lowercased account is checked, so an emptied chat
                            // also leaves the recent list.
                            onFailed(code)
                            NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
                            checkHistoryAndCleanup(account.lowercase())
                        }
                    }
                }

                override fun onException(exception: Throwable?) {
                    onFailed(-1)
                    NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
                    checkHistoryAndCleanup(account.lowercase())
                }
            })
        // The message is added to the UI right after the send is issued, whatever its result.
        MessageHelper.getInstance().notifyAddMessage(message)
    }
}
