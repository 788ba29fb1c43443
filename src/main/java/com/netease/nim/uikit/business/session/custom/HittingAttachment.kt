package com.netease.nim.uikit.business.session.custom

import org.json.JSONObject

/**
 * A greeting. charged is true unless the sender clears it (female senders do).
 */
class HittingAttachment(val content: String) : CustomAttachment(HITTING) {
    var charged = true

    override fun packData(): JSONObject = JSONObject().put("content", content).put("charged", charged)
}
