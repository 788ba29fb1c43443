/*
 * Shows the youth-mode screen. Whether UserSession reports youth mode as open sets the title, the
 * switch button text and the visibility of the back button. The screen also shows a fixed notice
 * that names the app. Clicks on the title bar and the switch button go to handlers built with this
 * activity.
 */
package com.zalmeza.sanaig.ui.youth

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.OooO_2
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.databinding.ActivityYouthModeBinding
import com.zalmeza.sanaig.ui.newuser.NewUserClickListener
import app.session.UserSession
import com.blankj.utilcode.util.StringUtils as StringRes

@Route(path = "/app/youth/home")
class YouthModeActivity : Hilt_YouthModeActivity(ActivityYouthModeBinding::inflate) {

    val titleView =
        lazy { binding.titleBar.getCenterCustomView().findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appName = StringRes.getString(R.string.app_name)
        // When youth mode is open, the left title-bar button is hidden and one pair of string
        // resources is used; when it is closed, the button is shown and another pair is used.
        if (UserSession.isYouthModeOpen()) {
            titleView.value.text = StringRes.getString(2131821585)
            val buttonName = StringRes.getString(2131821582)
            binding.btnSwitch.text = buttonName
            binding.titleBar.getLeftImageButton().visibility = View.GONE
        } else {
            titleView.value.text = StringRes.getString(2131821583)
            val buttonName = StringRes.getString(2131821584)
            binding.btnSwitch.text = buttonName
            binding.titleBar.getLeftImageButton().visibility = View.VISIBLE
        }
        // The Chinese notice says the app gives no service while youth mode is on and that a
        // password is needed to turn it off. It also says minors under 18 may not register.
        val dialogText = "青少年模式中，${appName}将不会为你提供服务，" +
                "需要输入密码关闭青少年模式，才能继续使用${appName}。\n\n" +
                "${appName}是交友脱单平台，禁止未满18周岁的未成年人注册使用，" +
                "若您是未成年人，请退出应用，感谢您的配合！"
        binding.tvContent.text = dialogText
        binding.titleBar.setListener(NewUserClickListener(7, this))
        binding.btnSwitch.setOnClickListener(
            OooO_2(16, this)
        )
    }
}
