/*
 * Runs when the web screen's page finishes loading: if the activity's own title is null or blank,
 * titleView shows the page title read from binding.webView rather than from the view argument.
 */
package com.zalmeza.sanaig.ui.setting

import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zalmeza.sanaig.databinding.ActivityWebCommonBinding

/**
 * 通用页面 WebViewClient
 * 页面加载完成后，若未设置标题则使用网页标题
 */
class WebCommonPageClient(val activity: WebCommonActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        if (activity.title.isNullOrBlank()) {
            activity.titleView.text = activity.binding.webView.title
        }
    }
}
