package com.zalmeza.sanaig.ui.popup

import app.session.UserSession
import com.alibaba.android.arouter.launcher.ARouter
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity
import com.zalmeza.sanaig.ui.auth.RealPeopleAuthActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(FreshStart::class)
class AuthPopupTest {

    /** Home reached; path opened by its route (as the greeting sender's refusals do). */
    private fun open(path: String, title: String? = null, content: String? = null): String {
        Host.accept()
        Host.login()
        ARouter.getInstance().build(path).withString("title", title).withString("content", content).navigation(Host.top)
        Host.settle { Host.screen().contains("dialog") }
        return Host.screen()
    }

    /** J28: the prompt shows the title and text it is given; its button opens real-name verification. */
    @Test
    fun realNamePromptGoesToRealName() {
        val shown = open("/app/popup/real-name", "实名认证", "打招呼前请先完成实名认证")
        assertTrue(shown, shown.contains("[实名认证, 打招呼前请先完成实名认证, 取消, 去认证]"))
        Host.tap("去认证")
        Host.settle { Host.top is RealNameAuthActivity }
        assertTrue(Host.top is RealNameAuthActivity)
    }

    /** J29: the real-person prompt counts its showings and its button opens real-person verification. */
    @Test
    fun realPeoplePromptCountsAndGoesToRealPeople() {
        val shown = open("/app/popup/real-people")
        assertTrue(shown, shown.contains("[真人认证, 完成真人认证后，你的资料会展示真人标识，获得更多关注。, 去认证]"))
        assertEquals(1, UserSession.store!!.getInt("kRealPeoplePopupCount", 0))
        Host.tap("去认证")
        Host.settle { Host.top is RealPeopleAuthActivity }
        assertTrue(Host.top is RealPeopleAuthActivity)

        ARouter.getInstance().build("/app/popup/real-people").navigation(Host.top)
        Host.settle { Host.top is RealPeopleAuthPopupActivity }
        assertEquals(2, UserSession.store!!.getInt("kRealPeoplePopupCount", 0))
    }

    /** J30: the under-age prompt says why, and its only button marks the user under age. */
    @Test
    fun underAgePromptMarksTheUser() {
        val shown = open("/app/popup/under-age")
        assertTrue(shown, shown.contains("[审核未通过, 根据你填写的资料，你未满 18 周岁，无法使用本应用。, 暂不使用]"))
        assertFalse(UserSession.store!!.getBoolean("kUnderAge", false))
        Host.tap("暂不使用")
        assertTrue(UserSession.store!!.getBoolean("kUnderAge", false))
        Host.settle { Host.top !is UnderAgePopupActivity }
        assertFalse(Host.top is UnderAgePopupActivity)
    }
}
