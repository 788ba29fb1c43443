/*
 * Drives the messages tab and the contacts screen against the test backend and the local IM
 * service: an incoming greeting and its unread count, a chat opened and a text sent, and the
 * affinity, favourites and blacklist tabs. Each test signs up the other accounts first, then
 * accepts the policy and logs in to home before navigating. The helpers open the messages tab,
 * then ContactActivity and one of its tabs, wait for a list row to be bound, and long-press a row
 * to take the single action its dialog offers. Each step that starts asynchronous work is followed
 * by Host.settle with the condition the next assertion needs.
 */
package com.zalmeza.sanaig.ui.main.message

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import app.session.UserSession
import backend.Backend
import com.google.android.material.tabs.TabLayout
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.business.session.custom.HittingAttachment
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(FreshStart::class)
class MessageTest {
    /**
     * Each i gets its own number, zero-padded to four digits after the prefix, so account(1) signs
     * up 13700000001 with the default name 阿明1.
     */
    private fun account(i: Int, name: String = "阿明$i") = Backend.signUp("1370000%04d".format(i), name, Gender.MALE)

    /** From home, the messages tab. */
    private fun messages(): MessageFragment {
        (Host.top as MainActivity).binding.tabMessage.performClick()
        // This condition always holds, so the call does not wait for any particular state.
        Host.settle { true }
        // single() fails the test if the messages fragment is missing or present twice.
        return (Host.top as MainActivity).supportFragmentManager.fragments.filterIsInstance<MessageFragment>().single()
    }

    /** The messages tab's "通讯录", then the contacts screen's tab at index. */
    private inline fun <reified T : Fragment> contactTab(index: Int): T {
        // The contacts screen is always reached through the messages tab, so a caller must be on
        // home first.
        messages()
        Host.tap("通讯录")
        Host.settle { Host.top is ContactActivity }
        // The first test checks the tab titles, which place affinity at index 0, friends at 1 and
        // blacklist at 2.
        Host.top.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        Host.settle { true }
        // The fragment is found by type, so T must match the tab at index, or single() fails.
        return (Host.top as ContactActivity).supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun row(fragment: Fragment, position: Int): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Unlike a scrolling row lookup, this only waits for a bound holder, so the position must
        // already be laid out; every caller here uses 0.
        Host.settle { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Long-presses the row, checks the action offered and takes it. */
    private fun longPressAndPick(fragment: Fragment, position: Int, action: String) {
        row(fragment, position).performLongClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog must offer exactly one item, the expected action, before that item is
        // clicked.
        assertEquals(listOf(action), shadowOf(dialog).items.map { it.toString() })
        shadowOf(dialog).clickOnItem(0)
        Host.settle { true }
    }

    /**
     * J09: a greeting received from another account shows as a row with its unread count; "清空未读"
     * clears it after the confirm popup; the row opens the chat, where a text is sent; a chat opened
     * is read; "通讯录" opens the contacts (J10) with its three tabs.
     */
    @Test
    fun messagesTabListsClearsOpensTheChatAndTheContacts() {
        val him = account(1)
        Host.accept()
        Host.login()
        val tab = messages()
        // The incoming message carries a HittingAttachment, as a greeting from the other account
        // would.
        LocalMsgService.receiveMessage(him.user.imId, "你好呀", HittingAttachment("你好呀").toJson(false))
        // The screen dump lists the row as name, last text, unread count.
        Host.settle { Host.screen().contains("阿明1, 你好呀, 1") }
        assertTrue(Host.screen(), Host.screen().contains("阿明1, 你好呀, 1"))

        Host.tap("清空未读")
        assertTrue(Host.screen(), Host.screen().contains("确定清空所有未读消息吗？"))
        Host.tap("确定")
        // After the confirm, the single recent contact in the IM store has an unread count of
        // zero.
        assertEquals(listOf(0), LocalMsgService.queryRecentContactsBlock().map { it.unreadCount })
        assertFalse(Host.screen(), Host.screen().contains("阿明1, 你好呀, 1"))

        // The recent contacts are in a child fragment tagged Contact whose root ScrollView holds
        // one ViewGroup of rows; this reference is reused after returning from the chat.
        val rows = (tab.childFragmentManager.findFragmentByTag("Contact")!!.requireView() as ScrollView).getChildAt(0) as ViewGroup
        rows.getChildAt(0).performClick()
        Host.settle { Host.top is P2PMessageActivity }
        // The chat's input box is found by walking the window's view tree and taking the first
        // InputPanel.
        Host.views(Host.top.window.decorView).filterIsInstance<InputPanel>().first().editText.setText("在吗")
        Host.tap("发送")
        // Sending updates the same single recent contact with the latest text.
        assertEquals("在吗", LocalMsgService.queryRecentContactsBlock().single().content)
        assertTrue(Host.screen(), Host.screen().contains("在吗"))
        Host.top.finish()
        Host.settle { Host.top is MainActivity }
        // A plain message without an attachment raises the unread count to one again, so the check
        // below shows that opening the chat reads it.
        LocalMsgService.receiveMessage(him.user.imId, "还在吗")
        Host.settle { Host.screen().contains("阿明1, 还在吗, 1") }
        rows.getChildAt(0).performClick()
        Host.settle { Host.top is P2PMessageActivity }
        Host.top.finish()
        Host.settle { Host.top is MainActivity }
        assertEquals(listOf(0), LocalMsgService.queryRecentContactsBlock().map { it.unreadCount })
        assertFalse(Host.screen(), Host.screen().contains("阿明1, 还在吗, 1"))

        Host.tap("通讯录")
        Host.settle { Host.top is ContactActivity }
        val tabs = Host.top.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(listOf("亲密度", "好友", "黑名单"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    /** J11: the affinity tab lists the backend's friends (favourites both ways); a tap opens the chat. */
    @Test
    fun affinityTabListsFriendsAndOpensTheChat() {
        val friend = account(1)
        val fan = account(2)
        Host.accept()
        Host.login()
        // Both accounts favourite the user, but the user favourites only friend back, so friend is
        // the one mutual pair and the only name the affinity tab should list.
        Peer(friend).call("POST", "/v1/account/fav/${UserSession.getUserId()}")
        Peer(fan).call("POST", "/v1/account/fav/${UserSession.getUserId()}")
        ApiHolder.api.addFavorite(friend.user.id).blockingGet()
        val affinity = contactTab<AffinityContactFragment>(0)
        Host.settle { affinity.adapter.data.isNotEmpty() }
        assertEquals(listOf("阿明1"), affinity.adapter.data.map { (it as User).userName })

        row(affinity, 0).performClick()
        Host.settle { Host.top is P2PMessageActivity }
        // The chat is opened for the friend's IM account, not the backend user id.
        assertEquals(friend.user.imId, Host.top.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
    }

    /** J12: the friends tab lists my favourites; refresh shows a new one; a long press asks, deletes it at the backend, and the row goes. */
    @Test
    fun favouritesListRefreshesAndDeletesALongPressedOne() {
        val first = account(1)
        val second = account(2)
        Host.accept()
        Host.login()
        // Only first is favourited before the tab opens; second is added afterwards, so only the
        // refresh can show it.
        ApiHolder.api.addFavorite(first.user.id).blockingGet()
        val fav = contactTab<FavContactFragment>(1)
        Host.settle { fav.adapter.data.size == 1 }
        ApiHolder.api.addFavorite(second.user.id).blockingGet()
        fav.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        Host.settle { fav.adapter.data.size == 2 }
        assertEquals(listOf("阿明1", "阿明2"), fav.adapter.data.map { (it as User).userName })

        longPressAndPick(fav, 0, "取消关注")
        Host.settle { fav.adapter.data.size == 1 }
        assertEquals(listOf("阿明2"), fav.adapter.data.map { (it as User).userName })
        // The removal is checked both in the list and in the backend's favourites.
        assertEquals(listOf("阿明2"), ApiHolder.api.getFavorites().blockingGet().users!!.map { it.userName })
    }

    /** J13: the blacklist tab shows the IM blacklist with the names fetched in pages of 100; a long press takes one off it; a refresh shows each once; one left before its names arrive ends quietly. */
    @Test
    fun blacklistShowsNamesInPagesAndRemovesALongPressedOne() {
        // 101 accounts are one more than a page of 100 names, so showing them all in order takes a
        // second fetch.
        val blocked = (1..101).map { account(it, "拉黑$it") }
        // They are on the IM blacklist before login, so the tab's first load already finds all of
        // them.
        blocked.forEach { NIMClient.getService(FriendService::class.java).addToBlackList(it.user.imId) }
        Host.accept()
        Host.login()
        val black = contactTab<BlackListFragment>(2)
        Host.settle { black.adapter.data.size == 101 }
        fun names() = black.adapter.data.map { (it as NimUserInfo).name }
        assertEquals((1..101).map { "拉黑$it" }, names())

        longPressAndPick(black, 0, "移出黑名单")
        Host.settle { black.adapter.data.size == 100 }
        assertEquals("已从黑名单移出", Host.toast())
        assertEquals((2..101).map { "拉黑$it" }, names())
        assertFalse(NIMClient.getService(FriendService::class.java).isInBlackList(blocked[0].user.imId))

        val refresh = black.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refresh.autoRefresh()
        Host.settle { refresh.state == RefreshState.None }
        // A refresh replaces the list rather than appending, so each of the 100 names appears
        // once.
        assertEquals((2..101).map { "拉黑$it" }, names())

        refresh.autoRefresh()
        // Main-looper tasks run one at a time only while the list still has names, so the loop
        // stops once the refresh empties the list and before the new names arrive; the count of
        // 1000 bounds it.
        repeat(1000) { if (names().isNotEmpty()) shadowOf(Looper.getMainLooper()).runOneTask() }
        // The fragment is removed at once while that load is still pending; the test then only
        // requires that nothing throws and that the view is gone.
        black.parentFragmentManager.beginTransaction().remove(black).commitNow()
        Host.settle { true }
        assertEquals(null, black.view)
    }
}
