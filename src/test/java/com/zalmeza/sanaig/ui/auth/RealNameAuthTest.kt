package com.zalmeza.sanaig.ui.auth

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.webkit.WebView
import androidx.test.platform.app.InstrumentationRegistry
import app.container.ContainerDialog
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(FreshStart::class)
class RealNameAuthTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Home reached, camera allowed; the real-name screen opened by its route (from the editor or income screen). */
    private fun open(correct: Boolean = false): RealNameAuthActivity {
        Host.accept()
        Host.login()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ARouter.getInstance().build("/app/auth/real-name").withBoolean("realNameCorrect", correct).navigation(Host.top)
        return Host.settle { Host.top is RealNameAuthActivity } as RealNameAuthActivity
    }

    private fun RealNameAuthActivity.submit(name: String, id: String) {
        binding().nameInput.setText(name)
        binding().idCardInput.setText(id)
        binding().submitButton.performClick()
        Host.settle { true }
    }

    private fun certifyPage() = (ShadowDialog.getLatestDialog() as ContainerDialog).window!!.decorView.let { Host.views(it).filterIsInstance<WebView>().firstOrNull() }

    /** J25: name and ID go to the backend (a woman confirms first); without the Alipay app the certify page opens in the app's container. */
    @Test
    fun realNameOpensTheCertifyPage() {
        val page = open()
        page.submit("李小雨", "11010519900307123X")
        assertTrue(Host.screen(), Host.screen().contains("钻石兑换需要身份证（李小雨 尾号 123X）和支付宝/微信的实名信息一致，请仔细检查。"))
        Host.tap("开始认证")
        Host.settle { ShadowDialog.getLatestDialog() is ContainerDialog }
        assertEquals("FACE_SDK", page.bizCode)
        val id = page.viewModel.certifyId!!
        assertEquals("${Backend.baseUrl}static/certify.html?certify_id=$id", shadowOf(certifyPage()).lastLoadedUrl)

        ShadowDialog.getLatestDialog().dismiss()
        Host.settle { true }
        assertFalse(Host.screen(), Host.screen().contains("dialog"))
    }

    /**
     * J25 rules: an empty name and a malformed ID get their messages and send nothing; with the Alipay
     * app the certify URL goes to it, and on return the result query answers "not passed"; the
     * correction deletes the old record before submitting again.
     */
    @Test
    fun realNameRulesAlipayReturnAndCorrection() {
        val alipay = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
        shadowOf(app.packageManager).addResolveInfoForIntent(alipay, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Alipay" } })
        val page = open()
        page.startActivity(Intent(page, RealNameAuthActivity::class.java).setData(Uri.parse(page.returnUrl))) // a return link before any certification
        val returned = Host.settle { Host.top !== page }
        assertFalse(Host.screen(), Host.screen().contains("dialog"))
        returned.finish()
        Host.settle { Host.top === page }
        page.submit("", "11010519900307123X")
        assertEquals("姓名不能为空", Host.toast())
        page.submit("李小雨", "1101051990030712")
        assertEquals("身份证号码格式错误", Host.toast())
        assertEquals(null, page.viewModel.certifyId)

        page.submit("李小雨", "11010519900307123X")
        Host.tap("开始认证")
        Host.settle { page.viewModel.certifyId != null }
        assertEquals("FACE_ALIPAY_SDK", page.bizCode)
        assertTrue(page.pendingSubmit)
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(page); callActivityOnResume(page) }
        Host.settle { Host.toast() != "身份证号码格式错误" }
        assertEquals("实名认证未完成，请稍后再试", Host.toast())
        assertFalse(page.isFinishing)

        page.finish()
        val first = page.viewModel.certifyId!!
        Host.settle { Host.top !is RealNameAuthActivity }
        ARouter.getInstance().build("/app/auth/real-name").withBoolean("realNameCorrect", true).navigation(Host.top)
        val again = Host.settle { Host.top is RealNameAuthActivity } as RealNameAuthActivity
        again.submit("李小雨", "11010519900307123X")
        Host.tap("开始认证")
        Host.settle { again.viewModel.certifyId != null }
        assertNotEquals(first, again.viewModel.certifyId)
    }
}
