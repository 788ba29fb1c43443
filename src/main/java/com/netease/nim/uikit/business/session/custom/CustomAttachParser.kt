package com.netease.nim.uikit.business.session.custom

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser
import org.json.JSONException
import org.json.JSONObject

/**
 * The app's custom messages travel as {"type": id, "data": {...}}. An unknown id or malformed JSON
 * gives null, so the message carries no attachment.
 */
class CustomAttachParser : MsgAttachmentParser {
    override fun parse(json: String): MsgAttachment? {
        return try {
            val obj = JSONObject(json)
            val data = obj.optJSONObject("data") ?: JSONObject()
            when (obj.optInt("type")) {
                CustomAttachment.HITTING -> HittingAttachment(data.optString("content")).apply {
                    charged = data.optBoolean("charged", true)
                }
                CustomAttachment.GIFT -> GiftAttachment(data.optString("svga_url"), data.optString("vap_url"))
                CustomAttachment.G2_CALL -> G2CallAttachment(data.optInt("type"), data.optInt("kind"), data.optInt("duration"))
                CustomAttachment.AV_CARD -> AVCardAttachment()
                CustomAttachment.WECHAT_INVITE -> WechatInviteAttachment()
                CustomAttachment.STOP_SINGLE_CERT -> StopSingleCertAttachment()
                else -> null
            }
        } catch (e: JSONException) {
            null
        }
    }
}

/**
 * Wraps [packData] with the type id the parser maps back to the class.
 */
abstract class CustomAttachment(private val type: Int) : MsgAttachment {
    protected open fun packData() = JSONObject()

    override fun toJson(send: Boolean): String =
        JSONObject().put("type", type).put("data", packData()).toString()

    companion object {
        const val HITTING = 1
        const val GIFT = 2
        const val G2_CALL = 3
        const val AV_CARD = 4
        const val WECHAT_INVITE = 5
        const val STOP_SINGLE_CERT = 6
    }
}
