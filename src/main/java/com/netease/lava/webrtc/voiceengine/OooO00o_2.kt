package com.netease.lava.webrtc.voiceengine

import android.text.Html
import android.text.Spanned

/** Html.fromHtml with the flags parameter, which API 24 added. */
object OooO00o_2 {
    @JvmStatic
    fun OooO0O0(source: String): Spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
}
