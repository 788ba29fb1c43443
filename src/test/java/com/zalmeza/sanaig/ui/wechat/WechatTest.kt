package com.zalmeza.sanaig.ui.wechat

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.uinfo.LocalUserService
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.zalmeza.sanaig.FreshStart
import com.zalmeza.sanaig.Host
import com.zalmeza.sanaig.Peer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.StopSingleCertUserModel
import com.zalmeza.sanaig.library.model.ThresholdStatus
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.main.MainActivity
import com.zalmeza.sanaig.ui.main.profile.editor
import com.zalmeza.sanaig.ui.main.profile.login
import com.zalmeza.sanaig.ui.main.profile.profileTab
import com.zalmeza.sanaig.ui.main.profile.wheels
import com.zalmeza.sanaig.ui.main.profile.edit.EditProfileActivity
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(FreshStart::class)
class WechatTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** Logged in as 小雨 (female); 阿峰 (male) has bought gold and given her rings, each adding 520 affinity. */
    private fun couple(rings: Int): Peer {
        Host.accept()
        Host.login()
        val him = Peer("13700137000", "阿峰", Gender.MALE)
        him.buyGold()
        repeat(rings) { him.gift(Peer.me(), "ring") }
        return him
    }

    /** The user's profile, opened by its route, then its WeChat row: the unlock screen. */
    private fun unlock(user: Peer) {
        ARouter.getInstance().build("/app/user/profile").withString("userId", user.id).navigation()
        val profile = Host.settle { (Host.top as? ProfileActivity)?.user != null }
        profile.findViewById<TextView>(R.id.profile_user_wechat).performClick()
        Host.settle { shown() }
    }

    /** A popup with text shows (not only the loading one). */
    private fun shown() = Regex("dialog: \\[.+]").containsMatchIn(Host.screen())

    private fun affinity(user: Peer) = ApiHolder.api.getAffinityInfo(user.id).blockingGet()

    /** J20: a man's editor row opens the WeChat editor; empty and malformed ids get the message; a saved id goes back to the editor. */
    @Test
    fun wechatEditorSavesTheIdAndReturnsItToTheEditor() {
        val edit = editor(profileTab("13700137000"))
        edit.findViewById<TextView>(R.id.profile_user_wechat).performClick()
        val editor = Host.settle { Host.top is EditWechatActivity } as EditWechatActivity
        for (id in listOf("", "12ab")) {
            val toasts = ShadowToast.shownToastCount()
            editor.binding.wechatInput.setText(id)
            editor.binding.titleBar.rightTextView.performClick()
            Host.settle { ShadowToast.shownToastCount() > toasts }
            assertEquals("资料有违规信息，请更换后重新提交", Host.toast())
        }
        editor.binding.wechatInput.setText("afeng_1990")
        editor.binding.titleBar.rightTextView.performClick()
        Host.settle { Host.top is EditProfileActivity && edit.findViewById<TextView>(R.id.profile_user_wechat).text.isNotEmpty() }
        assertEquals("微信号已保存", Host.toast())
        assertEquals("afeng_1990", edit.findViewById<TextView>(R.id.profile_user_wechat).text.toString())
        assertEquals("afeng_1990", ApiHolder.api.getAffinityProfile().blockingGet().wechat)
    }

    /**
     * J21: she answers his invitation by setting the threshold (her WeChat id first, through the
     * editor); below it the unlock sends him the {"id":4} notification and 如何提升亲密度 explains,
     * its close ending the screen; once he reaches it, his id shows and is copied.
     */
    @Test
    fun invitationIsAnsweredWithAThresholdAndTheReachedIdIsCopied() {
        val him = couple(1)
        him.call("POST", "v1/affinity/relationship/${Peer.me().id}/invite")
        unlock(him)
        assertTrue(Host.screen(), Host.screen().contains("对方想查看你的微信"))
        Host.tap("设置门槛")
        Host.settle { Host.screen().contains("你还没有填写微信号") }
        Host.tap("去设置")
        val editor = Host.settle { Host.top is EditWechatActivity } as EditWechatActivity
        editor.binding.wechatInput.setText("xiaoyu_2000")
        editor.binding.titleBar.rightTextView.performClick()
        Host.settle { Host.top is UnlockWechatActivity && Host.screen().contains("去设置") }
        Host.tap("去设置")
        Host.tap("好的") // the picker's first value, 1000
        Host.settle { Host.top !is UnlockWechatActivity }
        assertEquals(listOf(ThresholdStatus.ESTABLISHED, "1000"), affinity(him).let { listOf(it.thresholdStatus, it.threshold) })

        unlock(him)
        assertTrue(Host.screen(), Host.screen().contains("你和对方达到 1000 亲密度，才可以解锁微信"))
        val invitation = LocalMsgService.sentCustomNotifications.single()
        assertEquals(listOf(him.id, """{"id":4}"""), listOf(invitation.sessionId, invitation.content))
        Host.tap("如何提升亲密度")
        assertTrue(Host.screen(), Host.top is UnlockWechatActivity && Host.screen().contains("互相聊天、音视频通话和赠送礼物都会提升你们的亲密度。"))
        Host.tap("好的")
        Host.settle { Host.top is ProfileActivity }
        assertTrue(Host.top is ProfileActivity)

        him.call("POST", "v1/affinity/profile/wechat", """{"wechat":"afeng_1990"}""")
        him.gift(Peer.me(), "ring")
        unlock(him)
        assertTrue(Host.screen(), Host.screen().contains("微信号：afeng_1990"))
        Host.tap("复制微信号")
        assertEquals("afeng_1990", (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text)
    }

    /** J21's steps for a man: the first-time tip, then below the invite affinity its cost, at it the privacy tip and the invitation, then "already asked". */
    @Test
    fun aManInvitesOnlyFromTheInviteAffinityAndOnce() {
        Host.accept()
        login("13700137000", "阿峰", Gender.MALE)
        val her = Peer("13900139000", "小雨", Gender.FEMALE)
        unlock(her)
        assertTrue(Host.screen(), Host.screen().contains("强烈建议只在平台上联系对方"))
        Host.tap("我知道了")
        assertTrue(Host.screen(), Host.screen().contains("100 亲密度邀请对方解锁。"))
        Host.tap("我知道了")
        Host.settle { Host.top is ProfileActivity }

        Peer.me().buyGold("r30")
        repeat(2) { Peer.me().gift(her, "heart") }
        Host.top.finish()
        unlock(her)
        assertTrue(Host.screen(), Host.screen().contains("微信号属于个人隐私信息"))
        Host.tap("我知道了")
        Host.settle { Host.screen().contains("已发送申请") }
        assertEquals(ThresholdStatus.REQUESTED, affinity(her).thresholdStatus)
        Host.tap("我知道了")
        Host.top.finish()
        unlock(her)
        assertTrue(Host.screen(), Host.screen().contains("你已经申请过一次"))
    }

    /** J22: with the relationship established, the screen shows her own threshold and saves a new one from the picker. */
    @Test
    fun specialAffinityScreenSavesANewThreshold() {
        val him = couple(1)
        him.call("POST", "v1/affinity/relationship/${Peer.me().id}/invite")
        Peer.me().call("POST", "v1/affinity/profile/wechat", """{"wechat":"xiaoyu_2000"}""")
        Peer.me().call("POST", "v1/affinity/relationship/${him.id}/invite/reply", """{"accepted":true,"score":"2000"}""")
        ARouter.getInstance().build("/app/user/wechat_special_affinity").withString("userId", him.id).navigation()
        Host.settle { shown() }
        assertTrue(Host.screen(), Host.screen().contains("当前解锁微信需要亲密度 2000"))
        Host.tap("修改解锁亲密度")
        val wheel = wheels(ShadowDialog.getLatestDialog().window!!.decorView).single()
        assertEquals(listOf("1000", "2000"), wheel.displayedValues.toList())
        wheel.value = 0
        Host.tap("确定")
        Host.settle { Host.top !is SetSpecialWechatAffinityActivity }
        assertEquals("1000", affinity(him).threshold)
    }

    /** J23: past the certificate affinity she applies at its coin price; without the coins she gets the code's notice, with them the backend debits her and the certificate shows. */
    @Test
    fun certificateIsAppliedForAtItsCoinPrice() {
        val him = couple(2)
        LocalUserService.save(NimUserInfo(him.id, "阿峰", null, null))
        fun apply() {
            ARouter.getInstance().build("/app/user/stop_single_cert").withString("userId", him.id).withString("imId", him.id).navigation()
            Host.settle { shown() }
            assertTrue(Host.screen(), Host.screen().contains("脱单证书"))
            Host.tap("申请，扣除金币 1314 ")
            Host.settle { Host.screen().contains("金币不足") || Host.top is ShowStopSingleCertActivity }
        }
        apply()
        assertTrue(Host.screen(), Host.screen().contains("申请脱单证书需要消耗 1314 金币，当前金币不足"))
        Host.tap("好的")
        Host.settle { Host.top is MainActivity }

        Peer.me().buyGold()
        apply()
        assertTrue(Host.top is ShowStopSingleCertActivity)
        assertEquals("${3380 - 1314}", ApiHolder.api.getGoldSummary().blockingFirst().balance)
    }

    /**
     * J24: the paid certificate opens the display (names, both animations reported by the SVGA
     * stand-in); its title action saves the certificate image to the pictures; an invalid one shows
     * the notice.
     */
    @Test
    fun paidCertificateShowsAndIsSavedToPictures() {
        val him = couple(2)
        LocalUserService.save(NimUserInfo(him.id, "阿峰", null, null))
        Peer.me().buyGold()
        Peer.me().call("POST", "v1/oosc/cert/${him.id}")
        ARouter.getInstance().build("/app/user/stop_single_cert").withString("userId", him.id).withString("imId", him.id).navigation()
        val cert = Host.settle { Host.top is ShowStopSingleCertActivity } as ShowStopSingleCertActivity
        assertTrue(Host.screen(), Host.screen().contains("阿峰 & 小雨"))
        assertFalse(Host.screen(), Host.screen().contains("dialog"))
        val image = ByteArrayOutputStream()
        val resolver = shadowOf(app.contentResolver)
        resolver.setNextDatabaseIdForInserts(0)
        for (uri in listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.INTERNAL_CONTENT_URI).map { Uri.parse("$it/1") }) {
            resolver.registerOutputStream(uri, image)
            resolver.registerInputStream(uri, ByteArrayInputStream(ByteArray(0))) // read back by the save's uri2File
        }
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null) // Robolectric's fake store refuses the "image/*" type devices take; the resolver records the insert
        cert.binding.actionView.rightTextView.performClick()
        assertEquals("证书已经保存到相册", Host.toast())
        assertTrue(resolver.insertStatements.last().contentValues.getAsString("_display_name").endsWith(".PNG"))
        assertEquals("PNG", String(image.toByteArray(), 1, 3))

        val intent = Intent(app, ShowStopSingleCertActivity::class.java).putExtra("model", StopSingleCertUserModel("小雨", "阿峰", null, null)).putExtra("valid", false)
        Robolectric.buildActivity(ShowStopSingleCertActivity::class.java, intent).setup()
        assertTrue(ShadowDialog.getShownDialogs().any { d -> Host.find(d.window!!.decorView, "脱单证书已失效") != null })
    }
}
