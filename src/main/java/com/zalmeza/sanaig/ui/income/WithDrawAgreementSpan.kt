/*
 * Clickable text span that draws in the accent colour without an underline and, on click, hands
 * navigation to the fragment's navigateToContract.
 */
package com.zalmeza.sanaig.ui.income

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.nim.uikit.R
import com.blankj.utilcode.util.ColorUtils as ColorResolver

class WithDrawAgreementSpan(private val fragment: WithDrawDetailFragment) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorResolver.getColor(R.color.colorAccent)
        ds.isUnderlineText = false
    }

    override fun onClick(widget: View) {
        // Cancels input events already pending on the widget before navigating away.
        widget.cancelPendingInputEvents()
        fragment.navigateToContract()
    }
}
