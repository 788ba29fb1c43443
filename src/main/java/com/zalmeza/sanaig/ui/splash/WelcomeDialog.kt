/*
 * Shows the centred consent popup that the splash screen opens before first entry. onCreate builds
 * the message with two clickable spans, drawn in the accent colour without underline, that open
 * the user agreement and privacy pages through the /app/web/common route, passing url and title.
 * Confirm dismisses the popup and then calls onAccept, while cancel is handed to
 * NavigationClickListener with argument 4.
 */
package com.zalmeza.sanaig.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.NavigationClickListener as WelcomeNavigationClickListener
import config.AppConfig
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.blankj.utilcode.util.ColorUtils as ColorRes
import com.blankj.utilcode.util.StringUtils as StringRes

class WelcomeDialog(
    context: Context,
    val onAccept: () -> Unit
) : CenterPopupView(context) {

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val appName = StringRes.getString(R.string.app_name)
        val textView = findViewById<TextView>(R.id.tv_content)
        // A transparent highlight keeps a tapped link from showing a selection background.
        textView.highlightColor = ColorRes.getColor(com.netease.yunxin.nertc.ui.R.color.transparent)

        // The span indices below are fixed. 《用户协议》 starts at 4 + appName.length + 15, which is 21
        // for a two-character name, and 《隐私协议》 follows at 28, so changing the wording or the name
        // length requires new indices.
        val spannableString = SpannableString("在你使用$appName APP 前，请认真阅读并了解《用户协议》和《隐私协议》。点击同意即表示你已阅读并同意全部条款。 ")

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val title = context.getString(R.string.policy)
                val url = AppConfig.USER_POLICY_URL
                Router.getInstance().build("/app/web/common")
                    .withString("url", url)
                    .withString("title", title)
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorRes.getColor(com.netease.nim.uikit.R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val title = context.getString(R.string.privacy)
                val url = AppConfig.PRIVACY_URL
                Router.getInstance().build("/app/web/common")
                    .withString("url", url)
                    .withString("title", title)
                    .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ColorRes.getColor(com.netease.nim.uikit.R.color.colorAccent)
                ds.isUnderlineText = false
            }
        }, 28, 34, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        textView.text = spannableString
        // Without LinkMovementMethod, the ClickableSpan onClick callbacks would not receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()

        findViewById<View>(R.id.btn_cancel).setOnClickListener(WelcomeNavigationClickListener(4))
        findViewById<View>(R.id.btn_confirm).setOnClickListener {
            // Dismissal comes first, so the popup is already closing when onAccept starts routing.
            dismiss()
            onAccept()
        }
    }

    override fun getImplLayoutId(): Int {
        // Reuses logout_dialog_layout, which must contain tv_content, btn_cancel and btn_confirm
        // for the lookups in onCreate.
        return R.layout.logout_dialog_layout
    }

    companion object {
        const val initMarker = 0
    }
}
