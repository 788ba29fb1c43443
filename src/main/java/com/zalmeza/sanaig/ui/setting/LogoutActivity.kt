/*
 * Shows the account-cancellation terms and keeps the confirm button disabled for a 30-second
 * countdown. The terms are an HTML string with the app name inserted twice, parsed by
 * Html.fromHtml and made scrollable. countdownTimer exists from construction, is started at the
 * end of onCreate and cancelled in onDestroy; title-bar events go to LogoutTitleListener.
 */
package com.zalmeza.sanaig.ui.setting

import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.method.ScrollingMovementMethod
import android.widget.TextView
import com.zalmeza.sanaig.R
import kotlinx.android.synthetic.main.activity_logout.*
import com.blankj.utilcode.util.StringUtils as StringRes

class LogoutActivity : Hilt_LogoutActivity()
{

    /**
     * Read when the instance is constructed, before onCreate, through StringUtils rather than this
     * activity's getString.
     */
    private val appName = StringRes.getString(R.string.app_name)

    override fun getLayoutId(): Int = R.layout.activity_logout

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // 设置标题
        titleView.text = getString(R.string.logout_setting_title)

        //设置注销协议
        val logoutAgreement = "<h3>注销说明</h3><br><br>" +
                "注销账号后，你的账号将：<br><br>" +
                "1. 无法登录<br><br>" +
                "2. 所有信息将被永久删除，亲密度将会清零，联系人会被清空，你的好友无法与你取得联系；<br><br>" +
                "3. 绑定手机/微信账号将会解绑，解绑后可再次注册${appName}账号（注册需满足通用规定，如同一手机/微信，3天内只能注册1个伴聊账号），重新注册之后将生成一个全新的帐号，对应的联系人、亲密度、金币等信息无法找回。<br><br>" +
                "4. 你的实名信息将会解绑，解绑后可以再次绑定其他" +
                "${appName}账号；<br><br>" +
                "5. 你的账号的金币和钻石会被清空，你可以进行消费后进行注销，或直接舍弃；<br><br>" +
                "<h3>注销条件</h3><br><br>" +
                "请确保账号满足以下条件，否则注销申请将无法审核通过，届时将回复账号。<br><br>" +
                "1. 你的账号没有任何违规行为<br><br>" +
                "2. 同一账号在3天内无注销行为"

        // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the one-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            tv_agreement.text = Html.fromHtml(logoutAgreement, Html.FROM_HTML_MODE_LEGACY)

        }else
        {
            tv_agreement.text = Html.fromHtml(logoutAgreement)

        }

        tv_agreement.movementMethod = ScrollingMovementMethod.getInstance()

        // 标题栏返回事件
        titleBar.setListener(LogoutTitleListener(this))

        // 设置确认注销按钮点击事件
        button_logout.setOnClickListener(com.luck.picture.lib.adapter.OooO00o_2(19, this))

        // 启动倒计时
        countdownTimer.start()

    }

    override fun onDestroy()
    {
        super.onDestroy()
        // 取消倒计时
        countdownTimer.cancel()

    }

    private val titleView by lazy {
        titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    /**
     * 30000 ms total with a 1000 ms interval; each tick floors the remaining time to whole
     * seconds, so 29999 ms shows as 29.
     */
    private val countdownTimer: CountDownTimer =
        object : CountDownTimer(30000, 1000) {
            override fun onTick(millisUntilFinished: Long)
            {
                // Safe call because the synthetic view lookup is nullable; the cancel in onDestroy
                // stops later ticks.
                button_logout?.apply {
                    isEnabled = false
                    text = String.format(
                        getString(R.string.logout_button_title_placeholder),
                        (millisUntilFinished / 1000).toString()
                    )
                }
            }

            override fun onFinish()
            {
                button_logout?.apply {
                    // Re-enabled only when the full countdown finishes; a cancel in onDestroy
                    // skips onFinish.
                    isEnabled = true
                    text = getString(R.string.logout_normal_desc)

                }
            }

        }

    companion object {
        const val stable = 0
    }
}
