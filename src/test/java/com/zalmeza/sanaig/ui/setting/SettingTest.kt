package com.zalmeza.sanaig.ui.setting

import android.Manifest
import android.content.Intent
import app.session.UserSession
import com.alibaba.android.arouter.launcher.ARouter
import com.faceunity.ui.control.BeautyControlView
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.NIMClient
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.login.BasicInfoFragment
import com.zalmeza.sanaig.ui.login.LoginActivity
import com.zalmeza.sanaig.ui.youth.YouthModeActivity
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(FreshStart::class)
class SettingTest {

    /** From the start to the settings page, as the profile tab's settings row opens it. */
    private fun settings(): SettingActivity {
        Host.accept()
        Host.login()
        Host.top.startActivity(Intent(Host.top, SettingActivity::class.java))
        return Host.settle { Host.top is SettingActivity } as SettingActivity
    }

    private fun back(to: Class<*>) {
        Host.top.finish()
        Host.settle { to.isInstance(Host.top) }
    }

    /**
     * J46: the switches store what they say (notifications also reach the IM SDK), the roaming
     * location loads and clearing it deletes it on the backend, the rows open about, support chat and
     * youth mode, and logging out clears the session and goes back to login.
     */
    @Test
    fun settingsSwitchesRowsAndLogout() {
        Host.accept()
        Host.login()
        ApiHolder.api.updateLocation(false, HomeTown("杭州", "浙江", "330100")).blockingGet()
        Host.top.startActivity(Intent(Host.top, SettingActivity::class.java))
        val page = Host.settle { Host.top is SettingActivity } as SettingActivity
        val b = page.binding
        Host.settle { b.switchHomeTownLocation.isChecked }
        assertTrue(Host.screen(), Host.screen().contains("设置") && b.switchHomeTownLocation.isChecked)
        b.switchNotification.performClick()
        b.switchAutoPlayAudio.performClick()
        b.switchMsgDiamond.performClick()
        assertEquals(listOf(false, false, false), listOf(NIMClient.notificationEnabled, UserSession.store!!.getBoolean("kAutoPlayAudio", true), UserSession.store!!.getBoolean("kShowMsgDiamond", true)))
        b.switchHomeTownLocation.performClick()
        Host.settle { ApiHolder.api.getLocation().blockingGet().location == null }
        assertNull(ApiHolder.api.getLocation().blockingGet().location)
        assertFalse(b.switchHomeTownLocation.isChecked)

        Host.tap("关于我们")
        assertTrue(Host.settle { Host.top is AboutActivity } is AboutActivity)
        back(SettingActivity::class.java)
        Host.tap("联系客服")
        assertEquals("support01", Host.settle { Host.top is P2PMessageActivity }.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
        back(SettingActivity::class.java)
        Host.tap("青少年模式")
        assertTrue(Host.settle { Host.top is YouthModeActivity } is YouthModeActivity)
        back(SettingActivity::class.java)

        Host.stay()
        Host.tap("退出登录")
        Host.settle { Host.top is LoginActivity }
        assertTrue(Host.top is LoginActivity)
        assertEquals(listOf("", null), listOf(UserSession.getAccessToken(), NimUIKit.getAccount()))
    }

    /** J47: about shows name, version and channel; policy and privacy open the web page with their URLs; cancellation opens J48. */
    @Test
    fun aboutShowsTheAppAndOpensItsPages() {
        settings()
        Host.tap("关于我们")
        val about = Host.settle { Host.top is AboutActivity } as AboutActivity
        assertEquals(listOf("Sanaig", "1.0.0.1", "main"), about.binding.run { listOf(tvProjectName, tvAppVersion, tvLabel) }.map { it.text.toString() })
        for ((row, url) in listOf("用户协议" to AppConfig.USER_POLICY_URL, "隐私政策" to AppConfig.PRIVACY_URL)) {
            Host.tap(row)
            val web = Host.settle { Host.top is WebCommonActivity } as WebCommonActivity
            assertEquals(listOf(url, row), listOf(shadowOf(web.binding.webView).lastLoadedUrl, web.titleView.text.toString()))
            back(AboutActivity::class.java)
        }
        Host.tap("注销账号")
        assertTrue(Host.settle { Host.top is LogoutActivity } is LogoutActivity)
    }

    /**
     * J48: confirm is held for 30 seconds; then the confirmed cancellation closes the account on the
     * backend, logs the IM stand-in out and routes to login, where the same number starts a new account.
     */
    @Test
    fun cancellationClosesTheAccount() {
        settings()
        val old = UserSession.getUserId()
        Host.top.startActivity(Intent(Host.top, LogoutActivity::class.java))
        val page = Host.settle { Host.top is LogoutActivity } as LogoutActivity
        val button = page.findViewById<android.widget.TextView>(R.id.button_logout)
        assertEquals(false to "确认注销（29秒）", button.isEnabled to button.text.toString())
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals(true to "确认注销", button.isEnabled to button.text.toString())
        Host.stay()
        button.performClick()
        Host.settle { true }
        assertTrue(Host.screen(), Host.screen().contains("注销后账号数据将无法恢复，确定要注销吗？"))
        Host.tap("确定")
        Host.settle { Host.top is LoginActivity }
        assertTrue(Host.top is LoginActivity)
        assertEquals(listOf("", null), listOf(UserSession.getAccessToken(), NimUIKit.getAccount()))

        Host.askCode("13900139000")
        Host.enterCode()
        Host.settle { Host.step is BasicInfoFragment }
        assertTrue(Host.step is BasicInfoFragment)
        assertNotEquals(old, UserSession.getUserId())
    }

    /** J49: the web page loads the URL it is given (a backend policy page) and, without a title, takes the page's. */
    @Test
    fun webPageLoadsItsUrlAndTakesThePageTitle() {
        Host.accept()
        Host.login()
        ARouter.getInstance().build("/app/web/common").withString("url", AppConfig.PRIVACY_URL).navigation()
        val web = Host.settle { Host.top is WebCommonActivity } as WebCommonActivity
        val view = shadowOf(web.binding.webView)
        assertEquals(AppConfig.PRIVACY_URL, view.lastLoadedUrl)
        assertTrue(java.net.URL(view.lastLoadedUrl).readText().contains("隐私政策"))
        view.webViewClient.onPageFinished(web.binding.webView, view.lastLoadedUrl) // the host's web engine has the page
        assertEquals(web.binding.webView.title, web.titleView.text.toString())
    }

    /** J50: with camera and microphone allowed the local preview runs through the RTC engine and the beauty panel drives the setter. */
    @Test
    fun beautySettingsPreviewAndPanel() {
        settings()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        Host.top.startActivity(Intent(Host.top, BeautySettingActivity::class.java))
        val page = Host.settle { Host.top is BeautySettingActivity } as BeautySettingActivity
        val engine = NERtcEx.getInstance()
        assertEquals(true to page.findViewById<android.view.View>(R.id.vv_local_user), engine.previewing to engine.localCanvas)
        page.findViewById<BeautyControlView>(com.netease.nim.uikit.R.id.fu_beauty_control).blurSlider.progress = 60
        assertEquals(0.6f, page.beautyConfig.params["blur"])
    }

    /** J50: refused camera or microphone, the page closes with the code's notice and no preview starts. */
    @Test
    fun beautySettingsRefused() {
        settings()
        Host.top.startActivity(Intent(Host.top, BeautySettingActivity::class.java))
        Host.deny(Host.settle { Host.top !is SettingActivity && Host.top !is BeautySettingActivity })
        Host.settle { Host.top is SettingActivity }
        assertEquals("没有权限无法进行美颜参数设置", Host.toast())
        assertFalse(NERtcEx.getInstance().previewing)
    }
}
