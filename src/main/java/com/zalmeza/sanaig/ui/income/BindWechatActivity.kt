/*
 * Lets the user bind a WeChat account with the same setup as the Alipay screen: a secure window, a
 * title, title-bar and bind-button listeners, and an observer on the view model's result. It also
 * subscribes to the WechatLoginSuccess event bus channel, which carries a String, so the WeChat
 * login outcome reaches this activity through that bus rather than through a local handler.
 */
package com.zalmeza.sanaig.ui.income

import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jeremyliao.liveeventbus.LiveEventBus
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
@Route(path = "/app/auth/wechat")
class BindWechatActivity : Hilt_BindWechatActivity() {

    override fun getLayoutId() = R.layout.activity_bind_wechat

    val viewModel: BindWechatViewModel by viewModels()

    companion object {

    }

    val titleView by lazy {
        findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )

        titleView.text = getString(R.string.tag_bind_wechat)

        findViewById<CommonTitleBar>(R.id.titleBar).setListener(BindWechatTitleListener(this))


        findViewById<Button>(R.id.button_bind).setOnClickListener(com.luck.picture.lib.adapter.OooO00o_2(10, this))

        viewModel.resultLiveData.observe(
            this, CallbackDispatcher(
                1,
                this
            )
        )

        // The observer is bound to this activity's lifecycle, so events stop reaching it once the
        // activity is destroyed.
        LiveEventBus.get("WechatLoginSuccess", String::class.java)
            .observe(this, com.netease.nim.uikit.business.session.module.input.OooO0o_2(4, this))
    }
}
