package com.zalmeza.sanaig.ui.main.feed

import android.Manifest
import android.content.ClipboardManager
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.session.AppPrefs
import backend.Backend
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.popup.RealNameAuthPopupActivity
import com.zalmeza.sanaig.ui.popup.RealPeopleAuthPopupActivity
import com.zalmeza.sanaig.usecase.UserRepository
import com.zalmeza.sanaig.utils.MessageTemplates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

@RunWith(FreshStart::class)
class FeedTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val locations get() = app.getSystemService(LocationManager::class.java)
    private val here = Location(LocationManager.NETWORK_PROVIDER).apply { latitude = 31.23; longitude = 121.47; time = System.currentTimeMillis() }

    /** Accounts whose apps report where they are: the i-th about i km north of here. */
    private fun neighbours(gender: Gender, vararg at: Int) = at.map { i ->
        Backend.signUp("1370000%04d".format(i), "邻居$i", gender).also {
            Peer(it).call("POST", "/v1/status/heartbeat", """{"location":{"latitude":${31.23 + i * 0.01},"longitude":121.47}}""")
        }
    }

    /** Location allowed and on; the policy accepted and the account logged in up to home. */
    private fun login(gender: Gender, birthday: String = "2000-01-01") {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        Host.accept()
        Backend.signUp("13900139000", "阿青", gender, birthday)
        Host.askCode("13900139000")
        Host.enterCode()
        Host.settle { Host.top is MainActivity }
    }

    private fun feed() = (Host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<FeedFragment>().single()

    private fun names(feed: FeedFragment) = feed.adapter.data.map { it.feed.user!!.userName }

    private fun refreshLayout(feed: FeedFragment) = feed.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)

    /** The device gets its fix and the feed its first page. */
    private fun located(): FeedFragment {
        val feed = feed()
        Host.settle { shadowOf(locations).simulateLocation(here); feed.adapter.data.isNotEmpty() }
        return feed
    }

    private fun row(feed: FeedFragment, position: Int): View {
        val list = feed.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        list.scrollToPosition(position)
        Host.settle { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun greet(feed: FeedFragment, position: Int): Button = row(feed, position).findViewById<Button>(R.id.iv_hit).apply { performClick() }

    /** The messages of the IM session with account. */
    private fun session(account: String): List<IMMessage> {
        var messages: List<IMMessage>? = null
        LocalMsgService.queryMessageList(account, SessionTypeEnum.P2P, 0, 100).setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
            override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                messages = result
            }
        })
        Host.settle { messages != null }
        return messages!!
    }

    /**
     * J08: with a fix the feed lists the nearest others a page at a time; pull-to-refresh reloads
     * the first page; a long press copies the user id; the next start shows the kept first page.
     */
    @Test
    fun nearbyFeedPagesRefreshesAndKeepsItsFirstPage() {
        neighbours(Gender.MALE, 12, 3, 7, 1, 11, 5, 2, 9, 4, 10, 6, 8)
        login(Gender.FEMALE)
        val feed = located()
        assertEquals((1..10).map { "邻居$it" }, names(feed))

        refreshLayout(feed).autoLoadMore()
        Host.settle { feed.adapter.data.size > 10 }
        assertEquals((1..12).map { "邻居$it" }, names(feed))

        val nearest = neighbours(Gender.MALE, 0).single()
        Host.settle { refreshLayout(feed).state == RefreshState.None }
        refreshLayout(feed).autoRefresh()
        Host.settle { names(feed).first() == "邻居0" }
        assertEquals((0..9).map { "邻居$it" }, names(feed))

        row(feed, 0).performLongClick()
        assertEquals(nearest.user.accountId, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        assertEquals("用户 ID 已复制到剪切板", Host.toast())

        Host.launch { Host.top is MainActivity && feed().adapter.data.isNotEmpty() }
        assertEquals((0..9).map { "邻居$it" }, names(feed()))
    }

    /** J08: location refused: the code's dialog, then the empty state; load more before a fix waits, and a later fix loads the feed. */
    @Test
    fun refusedLocationShowsTheEmptyStateAndLoadMoreWaitsForAFix() {
        neighbours(Gender.MALE, 1)
        Host.accept()
        Host.login()
        assertTrue(Host.screen(), Host.screen().contains(app.getString(R.string.feed_location_tip)))
        Host.tap("取消")
        val feed = feed()
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.layout_no_permission).visibility)
        assertTrue(AppPrefs.prefs.getBoolean("kUserRejectLocation"))

        refreshLayout(feed).autoLoadMore()
        Host.settle()
        assertTrue(feed.adapter.data.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        feed.requireView().findViewById<View>(R.id.button_open_location).performClick()
        assertEquals(listOf("邻居1"), names(located()))
    }

    /** J08: the explanation confirmed, location denied in the system dialog: the empty state shows, and 开启定位 asks again. */
    @Test
    fun locationDeniedInTheSystemDialogShowsTheEmptyStateAndAsksAgain() {
        Host.accept()
        Host.login()
        Host.tap("确定")
        Host.deny(Host.settle { shadowOf(Host.top).lastRequestedPermission != null })
        Host.settle { Host.top is MainActivity }
        val feed = feed()
        assertEquals(View.VISIBLE, feed.requireView().findViewById<View>(R.id.layout_no_permission).visibility)

        feed.requireView().findViewById<View>(R.id.button_open_location).performClick()
        Host.settle { true }
        assertTrue(Host.screen(), Host.screen().contains(app.getString(R.string.feed_location_tip)))
    }

    /** J68: a man's greeting from a card goes through the IM stand-in into that user's session and the recent contacts; the card shows it sent. */
    @Test
    fun greetingFromTheFeedReachesTheUsersSession() {
        val her = neighbours(Gender.FEMALE, 1).single()
        login(Gender.MALE)
        val button = greet(located(), 0)
        Host.settle { session(her.user.imId).isNotEmpty() }

        val greeting = session(her.user.imId).single()
        assertTrue(greeting.content, greeting.content in MessageTemplates.openingLines)
        assertEquals(listOf(her.user.imId to greeting.content), LocalMsgService.queryRecentContactsBlock().map { it.contactId to it.content })
        assertEquals(app.getString(R.string.lib_chat_hitting_state_sent), button.text.toString())
        assertEquals(app.getString(R.string.lib_chat_message_thehit_sent_hint_toast), Host.toast())
    }

    /**
     * J68: a woman without the real-people check gets the real-people popup and her greeting still
     * goes; one that is wholly a number, a QQ or a WeChat token is replaced by a template (the code matches the whole
     * text), any other, one that merely contains them too, is sent as written.
     */
    @Test
    fun restrictedWomanIsPromptedAndContactOnlyGreetingsAreReplaced() {
        val men: List<UserInfo> = neighbours(Gender.MALE, 1, 2, 3, 4, 5)
        login(Gender.FEMALE)
        val feed = located()
        val greetings = listOf("微信", "QQ", "一三八零零一三八", "加我微信 abc", "很高兴认识你")
        for ((i, text) in greetings.withIndex()) {
            UserRepository().updateProfile(UpdateProfileRequest(UpdateSource.PROFILE).apply { hitting = text }).blockingSubscribe()
            greet(feed, i)
            Host.settle { Host.top is RealPeopleAuthPopupActivity }
            assertTrue(Host.top is RealPeopleAuthPopupActivity)
            Host.top.finish()
            Host.settle { Host.top is MainActivity }
        }
        val sent = men.map { session(it.user.imId).single().content }
        assertTrue(sent.toString(), sent.take(3).all { it in MessageTemplates.replyLines })
        assertEquals(greetings.drop(3), sent.drop(3))
    }

    /** J68: the backend refuses a minor without real-name check (20007): the real-name popup opens and the greeting leaves no trace. */
    @Test
    fun minorsGreetingIsRefusedWithTheRealNamePopup() {
        val her = neighbours(Gender.FEMALE, 1).single()
        login(Gender.MALE, "${LocalDate.now().year - 15}-01-01")
        greet(located(), 0)
        Host.settle { Host.top is RealNameAuthPopupActivity }

        assertTrue(Host.screen(), Host.screen().contains("禁止未成年人使用"))
        assertEquals(emptyList<IMMessage>(), session(her.user.imId))
        assertEquals(emptyList<String>(), LocalMsgService.queryRecentContactsBlock().map { it.contactId })
    }
}
