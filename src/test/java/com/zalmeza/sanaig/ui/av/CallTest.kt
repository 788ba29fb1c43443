package com.zalmeza.sanaig.ui.av

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import backend.Backend
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.TimeUtils
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType
import com.netease.yunxin.nertc.model.UserModel
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlInfo
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.netease.yunxin.nertc.usecase.IMUseCase
import com.opensource.svgaplayer.SVGAImageView
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.ui.charge.ChargePopupActivity
import com.zalmeza.sanaig.ui.main.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.netease.yunxin.nertc.ui.R as CallR

@RunWith(FreshStart::class)
class CallTest {
    private val kit get() = NERTCVideoCall.sharedInstance()

    private fun view(id: Int): View = Host.top.findViewById(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /** Calls account as the profile's call picker does, and waits until the invitation is out. */
    private fun call(account: String, video: Boolean = false) {
        val before = kit.sentInvitation
        val callee = UserModel().apply { imAccid = account }
        if (video) NERTCVideoCallActivity.startCallOther(Host.top, callee) else NERTCVideoCallActivity.startAudioCallOther(Host.top, callee)
        Host.settle { kit.sentInvitation !== before }
    }

    /** The next screen the app starts (the charge popup, J31, is only checked to open). */
    private fun started(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val end = System.currentTimeMillis() + 10_000
        while (app.peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        return app.nextStartedActivity
    }

    /** The chat with account, as the app opens it. */
    private fun chat(account: String): String {
        NimUIKit.startP2PSession(Host.top, account)
        Host.settle()
        return Host.screen()
    }

    /** J54: an incoming call is answered, two gifts sent and each animated while the timer runs; the call back from his profile connects on his gold, which pays for it. */
    @Test
    fun callsAreAnsweredAndMadeFromAProfile() {
        Host.accept()
        val me = Peer("13900139000", "小雨", Gender.FEMALE).apply { invite("13600136001", "13600136002") }.logIn()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE).apply { invite("13600136003", "13600136004", "13600136005") }
        him.call(ChannelType.AUDIO)
        Host.settle { Host.top is NERTCVideoCallActivity }
        assertTrue(Host.screen(), Host.screen().contains("[阿明, 邀请你进行语音通话"))
        view(CallR.id.iv_accept).performClick()
        Host.settle { view(CallR.id.tv_time).isShown }

        view(CallR.id.iv_gift).performClick()
        Host.settle { true }
        val grid = (view(CallR.id.av_gift_view_pager) as ViewGroup).getChildAt(0) as GridView
        assertEquals(listOf("玫瑰", "爱心", "钻戒"), (0 until grid.adapter.count).map { (grid.adapter.getItem(it) as Gift).title })
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        Host.settle { text(CallR.id.tv_gift_desc).isNotEmpty() }
        assertEquals("送 阿明 玫瑰", text(CallR.id.tv_gift_desc))
        assertNotNull((view(CallR.id.iv_animate) as SVGAImageView).videoItem)
        assertEquals(90, me.gold)
        assertEquals(10, him.diamonds)
        val first = (view(CallR.id.iv_animate) as SVGAImageView).videoItem
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        Host.settle { (view(CallR.id.iv_animate) as SVGAImageView).videoItem !== first }
        assertTrue((view(CallR.id.iv_animate) as SVGAImageView).videoItem !== first)

        Peer.talk(6)
        val time = text(CallR.id.tv_time)
        assertTrue(time, time.startsWith("00:00:") && time.substring(6).toInt() >= 5)
        view(CallR.id.iv_hangup).performClick()
        Host.settle { Host.top is AVBillActivity }
        Host.tap("完成")

        ARouter.getInstance().build("/app/user/profile").withString("userId", him.id).navigation(Host.top)
        Host.settle()
        view(R.id.button_av_call).performClick()
        Host.settle { true }
        Host.tap("语音通话")
        Host.settle { kit.sentInvitation?.to == him.imId }
        assertEquals("对方金币可通话约2分钟，2分钟后通话将自动结束", text(CallR.id.tv_message_tip))
        him.answer()
        Host.settle { view(CallR.id.tv_time).isShown }
        view(CallR.id.iv_hangup).performClick()
        Host.settle { Host.top !is NERTCVideoCallActivity && him.gold == 50 }
        assertEquals(listOf(80, 50, 100, 20), listOf(me.gold, him.gold, me.diamonds, him.diamonds))
    }

    /** J55: when the caller hangs up, the callee's bill shows what the backend settled for the room. */
    @Test
    fun billShowsTheRoomsSettlement() {
        Host.accept()
        Host.login()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE).apply { invite("13600136003") }
        val room = him.call(ChannelType.VIDEO)
        Host.settle { Host.top is NERTCVideoCallActivity }
        view(CallR.id.iv_accept).performClick()
        Host.settle { view(CallR.id.tv_time).isShown }
        him.hangUp(room)
        Host.settle { Host.top is AVBillActivity && text(R.id.tv_bill_amount) != "0.0 钻石" }
        assertEquals("50 钻石", text(R.id.tv_bill_amount))
        assertEquals(0, him.gold)
    }

    /** J56: the session loop offers a man an online woman; confirming starts a video call to her. */
    @Test
    fun callPopupOffersAnOnlineUser() {
        Host.accept()
        Peer.grantCallPermissions()
        val her = Peer("13700137001", "小美", Gender.FEMALE)
        her.call("POST", "/v1/account/location?dryRun=false", """{"city":"杭州","province":"浙江","code":"330100"}""")
        Peer("13900139000", "阿强", Gender.MALE).logIn()
        repeat(2) { Host.settle { Host.top is AVPopupActivity } } // asked 5 to 14 s after the loop's first tick
        assertTrue(Host.screen(), Host.screen().contains("杭州 | 此刻在线, 和她聊聊]"))
        Host.tap("和她聊聊")
        Host.settle { Host.top is NERTCVideoCallActivity }
        assertTrue(Host.screen(), Host.screen().contains("dialog: [视频通话每分钟消耗100金币，确定发起视频通话吗？, 取消, 呼叫]"))
        assertEquals("小美", text(CallR.id.tv_user_name))
    }

    /** J57: a man whose caller ran short of coins is asked to call back when she hangs up. */
    @Test
    fun calleeOfAShortCallerIsAskedToCallBack() {
        Host.accept()
        Peer("13900139000", "阿强", Gender.MALE).logIn()
        Peer.grantCallPermissions()
        val her = Peer("13700137001", "小美", Gender.FEMALE)
        her.hideOnline()
        val room = her.call(ChannelType.AUDIO)
        Host.settle { Host.top is NERTCVideoCallActivity }
        assertEquals("接听后将按分钟消耗金币", text(CallR.id.tv_message_tip))
        view(CallR.id.iv_accept).performClick()
        Host.settle { view(CallR.id.tv_time).isShown }
        her.remote.control(ControlInfo(2, ""))
        Host.settle { true }
        assertEquals("你的金币不足，通话即将结束，请及时充值", text(CallR.id.tv_message_tip))
        her.hangUp(room)
        Host.settle { Host.top is AVCallbackActivity }
        assertTrue(Host.screen(), Host.screen().contains("你已向对方发起过通话，请等待对方回拨"))
        Host.tap("知道了")
        assertTrue(Host.top !is AVCallbackActivity)
    }

    /** J54: an incoming call ends when the user rejects it or when the caller withdraws it. */
    @Test
    fun incomingCallIsRejectedOrWithdrawn() {
        Host.accept()
        Host.login()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        him.call(ChannelType.AUDIO)
        Host.settle { Host.top is NERTCVideoCallActivity }
        view(CallR.id.iv_reject).performClick()
        Host.settle { Host.top !is NERTCVideoCallActivity }
        him.call(ChannelType.VIDEO)
        Host.settle { Host.top is NERTCVideoCallActivity }
        him.remote.cancel()
        Host.settle { Host.top !is NERTCVideoCallActivity }
        assertEquals("对方已取消", Host.toast())
        assertTrue(Host.top is MainActivity)
    }

    /** J63: the kit joins a room through the app's server, which refuses a room its caller already left; the call screen closes. */
    @Test
    fun joiningAnEndedRoomIsRefused() {
        Host.accept()
        Host.login()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        val room = him.call(ChannelType.AUDIO)
        him.call("POST", "/v1/av/$room/quit")
        Host.settle { Host.top is NERTCVideoCallActivity }
        view(CallR.id.iv_accept).performClick()
        Host.settle { Host.top !is NERTCVideoCallActivity }
        assertTrue(Host.top is MainActivity)
    }

    /** J64: a call cancelled, rejected, busy or unanswered leaves the call message in the chat with the callee. */
    @Test
    fun unansweredCallsLeaveCallMessages() {
        Host.accept()
        Host.login()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        val ends = listOf(
            null to { view(CallR.id.iv_cancel).performClick() },
            "对方已拒绝" to { him.remote.reject() },
            "对方正忙" to { him.remote.busy() },
            "呼叫超时" to { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)) },
        )
        for ((toast, end) in ends) {
            call(him.imId)
            end()
            Host.settle { Host.top !is NERTCVideoCallActivity }
            toast?.let { assertEquals(it, Host.toast()) }
        }
        val chat = chat(him.imId)
        for (outcome in listOf("已取消", "已拒绝", "对方忙", "无人接听")) assertTrue(chat, chat.contains("[通话消息] $outcome"))
    }

    /** J54, J64: a man without coins is sent to charge before his call; back unpaid, the call ends with a no-coin call message. */
    @Test
    fun callerWithoutCoinsIsSentToCharge() {
        Host.accept()
        Peer("13900139000", "阿强", Gender.MALE).logIn()
        Peer.grantCallPermissions()
        val her = Peer("13700137001", "小美", Gender.FEMALE)
        her.hideOnline()
        NERTCVideoCallActivity.startAudioCallOther(Host.top, UserModel().apply { imAccid = her.imId })
        Host.settle { Host.top is NERTCVideoCallActivity }
        val call = Host.top
        assertTrue(Host.screen(), Host.screen().contains("dialog: [语音通话每分钟消耗50金币，确定发起语音通话吗？, 取消, 呼叫]"))
        Host.tap("呼叫")
        val charge = started()
        assertEquals(ChargePopupActivity::class.java.name, charge.component!!.className)
        assertEquals("金币不足，充值后才能发起通话", charge.getStringExtra("chargeTitle"))
        shadowOf(call).receiveResult(charge, Activity.RESULT_CANCELED, null)
        Host.settle { Host.top !is NERTCVideoCallActivity }
        val chat = chat(her.imId)
        assertTrue(chat, chat.contains("[通话消息] 余额不足"))
    }

    /** J54: a callee short of coins for a gift is sent to charge; back paid, the call goes on. */
    @Test
    fun calleePayingForAGiftStaysInTheCall() {
        Host.accept()
        Peer("13900139000", "小雨", Gender.FEMALE).logIn()
        Peer.grantCallPermissions()
        Peer("13700137000", "阿明", Gender.MALE).apply { invite("13600136003", "13600136004", "13600136005") }.call(ChannelType.AUDIO)
        val call = Host.settle { Host.top is NERTCVideoCallActivity }
        view(CallR.id.iv_accept).performClick()
        Host.settle { view(CallR.id.tv_time).isShown }
        view(CallR.id.iv_gift).performClick()
        Host.settle { true }
        val grid = (view(CallR.id.av_gift_view_pager) as ViewGroup).getChildAt(0) as GridView
        grid.performItemClick(grid.getChildAt(0), 0, 0)
        val charge = started()
        assertEquals(ChargePopupActivity::class.java.name, charge.component!!.className)
        shadowOf(call).receiveResult(charge, Activity.RESULT_OK, null)
        Host.settle { true }
        assertTrue(view(CallR.id.tv_time).isShown)
        assertFalse(view(CallR.id.iv_accept).isShown)
    }

    /** J65: an invitation carries the push the app builds: the caller's nickname, the kind of call and the vendors' fields. */
    @Test
    fun invitationCarriesThePushPayload() {
        Host.accept()
        Peer("13900139000", "小雨", Gender.FEMALE).logIn()
        Peer.grantCallPermissions()
        val him = Peer("13700137000", "阿明", Gender.MALE)
        call(him.imId, video = true)
        val invitation = kit.sentInvitation
        assertEquals(him.imId, invitation.to)
        assertEquals(ChannelType.VIDEO, invitation.type)
        val push = invitation.pushConfig
        assertTrue(push.needPush)
        assertEquals("小雨", push.pushTitle)
        assertEquals("邀请你进行视频聊天", push.pushContent)
        assertEquals(mapOf("classification" to 1), push.pushPayload!!["vivoField"])
        assertEquals(mapOf("click_action_type" to 0), push.pushPayload!!["oppoField"])
        assertEquals(3, (push.pushPayload!!["hwField"] as JSONObject).getJSONObject("click_action").getInt("type"))
    }

    /** J71: the call gift list is fetched once and then served from the cache for five minutes. */
    @Test
    fun callGiftListIsCachedForFiveMinutes() {
        Host.accept()
        Host.login()
        val useCase = IMUseCase()
        assertEquals(3, useCase.getAVGiftList().blockingLast().size)
        Backend.down = true
        assertEquals(listOf("玫瑰", "爱心", "钻戒"), useCase.getAVGiftList().blockingLast().map { it.title })
        CacheDiskUtils.getInstance("im").put("kAVGiftTime", TimeUtils.millis2String(System.currentTimeMillis() - 5 * 60_000))
        assertThrows(Exception::class.java) { useCase.getAVGiftList().blockingLast() }
    }
}
