package com.zalmeza.sanaig.ui.invite

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.network.ApiHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(FreshStart::class)
class InviteCodeTest {

    /** An inviter signed up on the backend, her invite code, then the user's login to home. */
    private fun inviterAndLogin(): Pair<Peer, String> {
        Host.accept()
        val inviter = Peer("13900139001", "阿花", Gender.FEMALE)
        val code = inviter.call("GET", "v1/account/invitation").asJsonObject["code"].asString
        Host.login()
        return inviter to code
    }

    private fun openBind(): BindInviteCodeActivity {
        ARouter.getInstance().build("/app/user/invite/bind").navigation()
        return Host.settle { Host.top is BindInviteCodeActivity } as BindInviteCodeActivity
    }

    private fun BindInviteCodeActivity.submit(code: String) {
        findViewById<EditText>(R.id.et_invite_code).setText(code)
        Host.tap("绑定")
        Host.settle()
    }

    /** J44: a friend's code (typed with a space before it) binds on the backend (her invitation reward moves on); the page and the next visit show it bound, the next visit with no new toast. */
    @Test
    fun bindingACodeShowsBoundOnTheNextVisit() {
        val (inviter, code) = inviterAndLogin()
        openBind().apply {
            assertTrue(findViewById<View>(R.id.g_input).isShown)
            submit(" ${code.lowercase()}")
            assertEquals(listOf(true, false, false, "绑定成功"), listOf(findViewById<View>(R.id.ll_text2).isShown, findViewById<View>(R.id.g_input).isShown, findViewById<View>(R.id.et_invite_code).isEnabled, Host.toast()))
            finish()
        }
        assertEquals(code, ApiHolder.api.getInvitationBinding().blockingGet().code)
        assertEquals("50", inviter.call("GET", "v1/wallet/gold-summary").asJsonObject["balance"].asString)

        val toasts = ShadowToast.shownToastCount()
        val again = openBind()
        Host.settle { again.findViewById<View>(R.id.ll_text2).isShown }
        assertEquals(listOf(true, false, toasts), listOf(again.findViewById<View>(R.id.ll_text2).isShown, again.findViewById<View>(R.id.g_input).isShown, ShadowToast.shownToastCount()))
    }

    /** J44: the code's rule (six characters) asks again; an unknown code and a second binding get the backend's errors. */
    @Test
    fun wrongCodesGetTheirMessages() {
        val (_, code) = inviterAndLogin()
        val page = openBind()
        page.submit(" 12345 ")
        assertTrue(Host.screen(), Host.screen().contains("dialog: [提示, 请输入正确的邀请码"))
        Host.tap("确定")
        page.submit("000000")
        assertEquals(listOf("请输入正确的邀请码", ""), listOf(Host.toast(), page.findViewById<EditText>(R.id.et_invite_code).text.toString()))
        assertNull(ApiHolder.api.getInvitationBinding().blockingGet().code)
        page.submit(code)
        page.submit(Peer("13900139002", "小美", Gender.FEMALE).call("GET", "v1/account/invitation").asJsonObject["code"].asString)
        assertEquals("已经填写过邀请码", Host.toast())
        assertEquals(code, ApiHolder.api.getInvitationBinding().blockingGet().code)
    }

    /** J45: my invite code shows the account's code from the backend and copies it. */
    @Test
    fun myInviteCodeShowsAndCopiesTheCode() {
        Host.accept()
        Host.login()
        ARouter.getInstance().build("/app/user/invite/my").navigation()
        val page = Host.settle { Host.top is MyInviteCodeActivity && (Host.top.findViewById<TextView>(R.id.tv_my_code).text.isNotEmpty()) }
        val code = page.findViewById<TextView>(R.id.tv_my_code).text.toString()
        assertEquals(ApiHolder.api.getInvitationInfo().blockingGet().code, code)
        Host.tap("发起邀请")
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(listOf(code, "你的邀请码已复制到剪切板"), listOf(clip.getItemAt(0).text.toString(), Host.toast()))
    }
}
