/*
 * Enables the hosting activity's submit button once the WebView reports load progress above 80,
 * and never disables it again.
 */
package com.zalmeza.sanaig.ui.auth

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 页面加载进度超过 80 时启用提交按钮
 */
class ContractWebChromeClient(val activity: TransContractActivity) :
    WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress > 80) {
            activity.binding.submitButton.isEnabled = true
        }
    }
}
