package com.netease.nim.uikit.business.session.custom

import org.json.JSONObject

/**
 * A gift and its animation: an SVGA or a VAP file URL, either one blank when the gift lacks it.
 */
class GiftAttachment(val svgaUrl: String, val vapUrl: String) : CustomAttachment(GIFT) {
    override fun packData(): JSONObject = JSONObject().put("svga_url", svgaUrl).put("vap_url", vapUrl)
}
