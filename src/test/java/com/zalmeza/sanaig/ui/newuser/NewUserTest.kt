package com.zalmeza.sanaig.ui.newuser

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import app.session.UserSession
import backend.Backend
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.FeedInfo
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.login.BasicInfoFragment
import com.zalmeza.sanaig.ui.login.LoginActivity
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.utils.ui.SwipeAdapterView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(FreshStart::class)
class NewUserTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Two women nearby on the backend, then a man's first login (basic info without an avatar) up to the page home opens. */
    private fun firstLoginOfAMan(): NewUserActivity {
        Host.accept()
        Backend.signUp("13900139001", "小雨", Gender.FEMALE)
        Backend.signUp("13900139002", "小雪", Gender.FEMALE)
        Host.askCode("13800138000")
        Host.enterCode()
        Host.settle { Host.step is BasicInfoFragment }
        val form = (Host.step as BasicInfoFragment).binding
        form.etUsername.setText("阿青")
        form.rbMale.performClick()
        form.btnBirth.performClick()
        Host.tap("下一步")
        form.ivAvatar.performClick()
        Host.deny(Host.settle { Host.top !is LoginActivity })
        Host.settle { Host.top is LoginActivity }
        Host.tap("下一步")
        Host.tap("暂不上传")
        return Host.settle { Host.top is NewUserActivity } as NewUserActivity
    }

    /** Drags the top card across the stack to the right. */
    private fun swipeRight(stack: View) {
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to stack.width - 1f)) {
            stack.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 100f, 0))
        }
        Host.settle()
    }

    /**
     * J53: a man's first login opens the nearby cards; with location allowed they come from the
     * backend; a right swipe likes and greets the woman (a message in the IM stand-in), the left
     * button passes over the next, then the finish layout shows; its button closes the page for good.
     */
    @Test
    fun newUserCardsLikeGreetSkip() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).run {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
            simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 30.27; longitude = 120.15 })
        }
        val page = firstLoginOfAMan()
        Host.settle { page.cardAdapter.count > 0 }
        val users = page.cardAdapter.items.map { (it as FeedInfo).feed.user!! }
        assertEquals(listOf("小雪", "小雨"), users.map { it.userName })

        swipeRight(page.findViewById<SwipeAdapterView>(R.id.recyclerView))
        val chats = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock()
        assertEquals(listOf(users[0].imId), chats.map { it.contactId })
        assertEquals(listOf("小雨"), page.cardAdapter.items.map { (it as FeedInfo).feed.user!!.userName })
        page.findViewById<SwipeAdapterView>(R.id.recyclerView).findViewById<View>(R.id.sex_left).performClick()
        Host.settle()
        assertEquals(1, NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().size)
        assertTrue(page.findViewById<View>(R.id.layout_finish).isShown)

        Host.tap("都看完了，去首页看看")
        Host.settle { Host.top is MainActivity }
        assertTrue(Host.top is MainActivity)
        assertFalse(UserSession.store!!.getBoolean("kShowNewUserPage", true))
    }

    /** J53: location refused, the page shows the code's no-permission content instead of cards; 开启定位 opens the location settings (location off); skip closes the page for good. */
    @Test
    fun withoutLocationTheNoPermissionContentShows() {
        val page = firstLoginOfAMan()
        Host.settle { shadowOf(page).lastRequestedPermission != null }
        Host.deny(page)
        Host.settle()
        assertTrue(Host.screen(), Host.screen().contains("无法获取位置，看不到附近的人, 开启定位"))
        assertFalse(page.findViewById<View>(R.id.layout_card).isShown)

        shadowOf(app.getSystemService(LocationManager::class.java)).setLocationEnabled(false)
        Host.find(page.window.decorView, "开启定位")!!.performClick()
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).nextStartedActivity?.action)
        Host.tap("跳过")
        Host.settle { Host.top is MainActivity }
        assertFalse(UserSession.store!!.getBoolean("kShowNewUserPage", true))
    }
}
