package com.zalmeza.sanaig.im

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import backend.Backend
import com.blankj.utilcode.util.AppUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.utils.UrlCacheHelper
import com.zalmeza.sanaig.utils.MessageTemplates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

@RunWith(FreshStart::class)
class ImHandlersTest {

    /** The IM server delivers a custom notification from account. */
    private fun notify(from: Peer, content: String, time: Long = System.currentTimeMillis()) {
        LocalMsgService.receiveCustomNotification(CustomNotification().also {
            it.sessionId = from.imId
            it.sessionType = SessionTypeEnum.P2P
            it.content = content
            it.time = time
        })
        Host.settle { true }
    }

    /** The chat with account, as the app opens it. */
    private fun chat(with: Peer): String {
        NimUIKit.startP2PSession(Host.top, with.imId)
        Host.settle { Host.top is P2PMessageActivity }
        return Host.screen()
    }

    /** J58: a contact-online notice, at most 30 minutes old, shows her the dialog; its confirm sends a follow-up greeting. */
    @Test
    fun contactOnlineDialogSendsAFollowUpGreeting() {
        Host.accept()
        Host.login()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        notify(him, """{"id":3,"data":{"affinity":"12.5"}}""", System.currentTimeMillis() - 31 * 60_000)
        assertFalse(Host.screen(), Host.screen().contains("上线啦"))
        notify(him, """{"id":3,"data":{"affinity":"12.5"}}""")
        assertTrue(Host.screen(), Host.screen().contains("dialog: [阿明 上线啦, 亲密度 12.5 ℃, 终于在线了，这么久没聊天快去打个招呼吧！, 打个招呼]"))
        Host.tap("打个招呼")
        val chat = chat(him)
        assertTrue(chat, MessageTemplates.followUpLines.any { chat.contains(it) })
    }

    /** J61: tips 2, 4 and 5 land in the chat; a contact-online notice in the background goes to the status bar and shows at the foreground. */
    @Test
    fun customNotificationsTakeTheirBranches() {
        Host.accept()
        Host.login()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        val home = Host.top
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        instrumentation.callActivityOnPause(home)
        instrumentation.callActivityOnStop(home)
        assertFalse(AppUtils.isAppForeground())
        notify(him, """{"id":3,"data":{"affinity":"8"}}""")
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, notifications.size)
        assertNotNull(notifications.single().smallIcon)
        instrumentation.callActivityOnRestart(home)
        instrumentation.callActivityOnStart(home)
        instrumentation.callActivityOnResume(home)
        Host.settle { true }
        assertTrue(Host.screen(), Host.screen().contains("dialog: [阿明 上线啦, 亲密度 8 ℃"))

        notify(him, """{"id":2}""")
        notify(him, """{"id":4}""")
        notify(him, """{"id":5,"data":{"content":"对方刚刚查看了你的资料"}}""")
        val chat = chat(him)
        assertTrue(chat, chat.contains("[阿明, 一定是真爱！他刚刚为你充值了，让他送你一个小礼物吧！, 对方偷偷查看了你的微信。你可以邀请对方填写微信号，达到解锁亲密度就可以互加微信好友。, 对方刚刚查看了你的资料, 发送]"))
    }

    /** J62: a push click (its URI, else its extras) goes to the click handler, which starts the app on that chat. */
    @Test
    fun pushClickOpensTheChat() {
        Host.accept()
        Host.login()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        val app = RuntimeEnvironment.getApplication()
        for (click in listOf(
            Intent(app, IMMixPushActivity::class.java).setData(Uri.parse("sanaig://mixpush?sessionID=${him.imId}&sessionType=0")),
            Intent(app, IMMixPushActivity::class.java).putExtra("sessionID", him.imId).putExtra("sessionType", "0"),
        )) {
            Host.top.startActivity(click)
            Host.settle { Host.top is P2PMessageActivity }
            assertEquals(him.imId, Host.top.intent.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT))
            Host.top.finish()
            Host.settle { Host.top !is P2PMessageActivity }
        }
    }

    /** J73: gift messages (SVGA, and VAP only: the file fetched into the app's cache directory), behind one whose URL is no URL, play their animations the first time their chat shows them and are marked played; shown again, they are not replayed. */
    @Test
    fun chatGiftAnimatesOnce() {
        Host.accept()
        Host.login()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        LocalMsgService.receiveMessage(him.imId, "[礼物]", """{"type":2,"data":{"svga_url":"rose.svga","vap_url":""}}""")
        val gift = LocalMsgService.receiveMessage(him.imId, "[礼物]", """{"type":2,"data":{"svga_url":"${Backend.baseUrl}static/gift/rose.svga","vap_url":""}}""")!!
        val vap = LocalMsgService.receiveMessage(him.imId, "[礼物]", """{"type":2,"data":{"svga_url":"","vap_url":"${Backend.baseUrl}static/gift/rose.mp4"}}""")!!
        chat(him)
        assertNotNull((Host.top as P2PMessageActivity).giftAnimateControl.imageView.videoItem)
        Host.settle { vap.localExtension != null }
        assertEquals(listOf(true, true), listOf(gift, vap).map { it.localExtension?.get("gift_animate_played") })
        val played = UrlCacheHelper.md5Hex(URL("${Backend.baseUrl}static/gift/rose.mp4"))
        assertEquals(listOf(true, false), listOf(File(Host.top.cacheDir, played), File("/", played)).map { it.exists() })
        Host.top.finish()
        Host.settle { Host.top !is P2PMessageActivity }
        chat(him)
        assertNull((Host.top as P2PMessageActivity).giftAnimateControl.imageView.videoItem)
    }
}
