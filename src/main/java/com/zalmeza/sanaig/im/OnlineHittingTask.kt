/*
 * When invoked as a function, it sends a follow-up greeting picked at random from
 * MessageTemplates.followUpLines to the account of the given UserInfo. It builds the same custom
 * message as HittingMessageSender and adds a gender tag to the anti-cheating field. The outcome
 * goes through SendMessageCallback to the two nested objects, which log an analytics event and
 * show a toast chosen by the failure code.
 */
package com.zalmeza.sanaig.im

import app.analytics2.AnalyticsTracker
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.netease.nim.uikit.business.session.custom.HittingAttachment
import com.netease.nim.uikit.business.session.helper.MessageHelper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.utils.MessageTemplates
import logging.Logger2
import org.json.JSONObject
import app.session.UserSession

class OnlineHittingTask(private val userInfo: UserInfo) : () -> Unit {

    override fun invoke() {
        // 跟踪问候语再发送
        val inIM = userInfo.account
        val replyLines = MessageTemplates.followUpLines.let { lines -> lines[(0 until lines.size).random()] }
        val attachment = HittingAttachment(replyLines)

        if (UserSession.getGender() == Gender.FEMALE) {
            attachment.charged = false
        }
        val message: IMMessage = MessageBuilder.createCustomMessage(
            inIM.lowercase(),
            SessionTypeEnum.P2P, replyLines, attachment
        )

        val pushProvider = NimUIKitImpl.getCustomPushContentProvider()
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
        // This builds {"extension":{"gender":1}} for a male sender and gender 2 for anyone else.
        // If building fails, the error is logged and the message is still sent without the field.
        try {
            val json = JSONObject()
            val ext = JSONObject()
            ext.put("gender", if (UserSession.getGender() == Gender.MALE) 1 else 2)
            json.put("extension", ext)
            message.yidunAntiCheating = json.toString()
        } catch (t: Throwable) {
            Logger2.error(t)
        }

        // SendMessageCallback deletes the local message on failure but, unlike sendHitting, does
        // not clean up the recent contact.
        NIMClient.getService(MsgService::class.java).sendMessage(message, false)
            .setCallback(
                SendMessageCallback(
                    OnlineHittingSuccess,
                    OnlineHittingFailure,
                    message
                )
            )
        MessageHelper.getInstance().notifyAddMessage(message)
    }

    object OnlineHittingSuccess : () -> Unit {
        override fun invoke() {
            AnalyticsTracker.trackEvent(
                "send_online_hitting",
                mapOf("the_result" to "success")
            )
        }
    }

    /**
     * Every failure, including code 20005, is tracked as "fail". Code 20005 shows no toast, and -1
     * from an exception falls to the generic message.
     */
    object OnlineHittingFailure : (Int) -> Unit {
        override fun invoke(code: Int) {
            AnalyticsTracker.trackEvent(
                "send_online_hitting",
                mapOf("the_result" to "fail")
            )
            when (code) {
                20004 -> ToastUtils.showShort(R.string.tip_for_out_limit)
                20005 -> {}
                20006 -> ToastUtils.showShort(R.string.tip_for_not_in_friends_list)
                else -> ToastUtils.showShort(R.string.tip_for_send_failed)
            }
        }
    }
}
