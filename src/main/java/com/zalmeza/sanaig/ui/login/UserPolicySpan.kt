/*
 * Clickable span that opens the common web route with the user policy URL and the policy string as
 * its title.
 */
package com.zalmeza.sanaig.ui.login

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.yunxin.nertc.ui.R
import config.AppConfig

class UserPolicySpan(private val fragment: LoginHomeFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        // Cancels pending input on the widget, such as a long press, so it is not delivered after
        // the link tap.
        widget.cancelPendingInputEvents()
        val title = fragment.getString(R.string.policy)
        val url = AppConfig.USER_POLICY_URL
        ARouter.getInstance().build("/app/web/common")
            .withString("url", url)
            .withString("title", title)
            .navigation()
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Keeps the link colour applied by super but removes the underline.
        ds.isUnderlineText = false
    }
}
