/*
 * Routed screen at /app/web/common that shows a page in a WebView. The url and title fields are
 * marked for ARouter injection, and the title bar gets a click handler. WebChromeCallback and
 * WebCommonPageClient are attached before the settings are applied and the page loads. When either
 * argument is null, the step that uses it is skipped.
 */
package com.zalmeza.sanaig.ui.setting

import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityWebCommonBinding
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/app/web/common")
class WebCommonActivity : Hilt_WebCommonActivity<ActivityWebCommonBinding>(ActivityWebCommonBinding::inflate) {

    @JvmField
    @Autowired(name = "url")
    var url: String? = null

    @JvmField
    @Autowired(name = "title")
    var title: String? = null
    private val viewCache = mutableMapOf<Int, View>()
    val titleView by lazy {
        (binding as ActivityWebCommonBinding).titleBar.getCenterCustomView()
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Look up the title bar once and keep it in the view cache
        var view = viewCache[R.id.titleBar]
        if (view == null) {
            view = findViewById(R.id.titleBar)
            if (view != null) {
                viewCache[R.id.titleBar] = view
            }
        }
        val titleBar = view as CommonTitleBar
        val titleClickListener = ProfileAudioMultiHandler(8, this)
        titleBar.setListener(titleClickListener)

        (binding as ActivityWebCommonBinding).webView.webChromeClient = WebChromeCallback(this)
        (binding as ActivityWebCommonBinding).webView.webViewClient = WebCommonPageClient(this)
        // The settings are applied before loadUrl, so the first load already has JavaScript and
        // DOM storage enabled. Wide viewport with overview mode fits wide pages to the screen
        // width.
        val settings: WebSettings = (binding as ActivityWebCommonBinding).webView.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        // The injected title is shown first. WebChromeCallback replaces it only when the page
        // reports a blank title.
        title?.also { titleView.setText(it) }
        url?.also { (binding as ActivityWebCommonBinding).webView.loadUrl(it) }
    }
}
