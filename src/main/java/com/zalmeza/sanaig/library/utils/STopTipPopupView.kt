/*
 * A top-positioned popup built from popup_top_tip that shows the given text, stays horizontally
 * centered and is not dismissed by outside taps.
 */
package com.zalmeza.sanaig.library.utils

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.PositionPopupView
import com.zalmeza.sanaig.R
import statusbar.StatusBarUtils

class STopTipPopupView(context: Context, val text: String?) : PositionPopupView(context) {
    override fun OooOO0() {
        findViewById<TextView>(R.id.tv_content).text = text
        OooO0oO_2.dismissOnTouchOutside = false
        OooO0oO_2.centerHorizontal = true
        // The vertical offset is the status bar height, or 120 when that height reads as 0.
        this.OooO0oO_2.offsetY = StatusBarUtils.getStatusBarHeight(context).let {
            if (it == 0) 120 else it
        }

    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_top_tip
    }
}
