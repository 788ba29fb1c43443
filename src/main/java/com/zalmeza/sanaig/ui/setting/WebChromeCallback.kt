/*
 * When the WebView reports a null or blank title, copies the WebView's own title into the
 * activity's title view. A non-blank reported title leaves the bar unchanged.
 */
package com.zalmeza.sanaig.ui.setting

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.zalmeza.sanaig.databinding.ActivityWebCommonBinding

class WebChromeCallback(
    val activity: WebCommonActivity
) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (title.isNullOrBlank()) {
            val webActivity = activity
            webActivity.titleView
                .text = (webActivity.binding as ActivityWebCommonBinding).webView.title
        }
    }
}
