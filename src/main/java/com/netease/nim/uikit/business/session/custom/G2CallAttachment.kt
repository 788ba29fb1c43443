package com.netease.nim.uikit.business.session.custom

import org.json.JSONObject

/**
 * The outcome of an audio/video call: [type] is the G2Type value, [kind] the outcome (2 canceled,
 * 3 rejected, 4 timed out, 5 busy, 6 no coins) and [duration] the talk time.
 */
class G2CallAttachment(val type: Int, val kind: Int, val duration: Int) : CustomAttachment(G2_CALL) {
    override fun packData(): JSONObject = JSONObject().put("type", type).put("kind", kind).put("duration", duration)
}
