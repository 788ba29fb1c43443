// Stand-in for the NetEase IM UIKit (not served): the one-to-one chat screen, built in code; as the app's kit does, it plays the gift messages it shows through the app's GiftAnimateControl.
package com.netease.nim.uikit.business.session.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.netease.nim.uikit.business.session.custom.GiftAnimateControl
import com.netease.nim.uikit.business.session.helper.MessageHelper
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.qgame.animplayer.AnimView

/** Shows the messages of the session with [EXTRA_ACCOUNT], oldest first, and sends typed text; gift animations play over it. */
class P2PMessageActivity : Activity() {
    private lateinit var account: String
    private val messages = mutableListOf<IMMessage>()
    private lateinit var list: LinearLayout
    private lateinit var scroll: ScrollView
    lateinit var giftAnimateControl: GiftAnimateControl
    private val msgService get() = NIMClient.getService(MsgService::class.java)
    private val incoming = Observer<List<IMMessage>> { received -> received.forEach(::add) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        account = intent.getStringExtra(EXTRA_ACCOUNT).orEmpty()
        list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        scroll = ScrollView(this).apply { addView(list) }
        val svga = SVGAImageView(this, null).apply { visibility = View.GONE }
        val vap = AnimView(this).apply { visibility = View.GONE }
        giftAnimateControl = GiftAnimateControl(this, svga, vap)
        setContentView(FrameLayout(this).apply {
            addView(LinearLayout(this@P2PMessageActivity).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(this@P2PMessageActivity).apply { text = UserInfoHelper.getUserDisplayName(account) })
                addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
                addView(InputPanel(this@P2PMessageActivity, ::send))
            })
            addView(svga)
            addView(vap)
        })
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incoming, true)
        // The whole history is loaded in one query here, while the UIKit's message list loads it
        // in pages as the user scrolls up.
        msgService.queryMessageList(account, SessionTypeEnum.P2P, 0, Int.MAX_VALUE)
            .setCallback(object : RequestCallbackWrapper<List<IMMessage>>() {
                override fun onResult(code: Int, result: List<IMMessage>?, exception: Throwable?) {
                    result?.forEach(::add)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        msgService.setChattingAccount(account, SessionTypeEnum.P2P)
        MessageHelper.getInstance().openSession = ::add
    }

    override fun onPause() {
        super.onPause()
        msgService.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None)
        MessageHelper.getInstance().openSession = null
    }

    override fun onDestroy() {
        giftAnimateControl.stopAnimation()
        NIMClient.getService(MsgServiceObserve::class.java).observeReceiveMessage(incoming, false)
        super.onDestroy()
    }

    /** Sends [text] with the app's push content, as the kit does for every message it sends. */
    private fun send(text: String) {
        val message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, text)
        NimUIKitImpl.getCustomPushContentProvider()?.let { provider ->
            provider.getPushContent(message)?.takeUnless(TextUtils::isEmpty)?.let(message::setPushContent)
            provider.getPushPayload(message)?.let(message::setPushPayload)
        }
        msgService.sendMessage(message, false)
        add(message)
    }

    /** Adds a message of this session that the screen does not show yet. */
    private fun add(message: IMMessage) {
        if (message.sessionId != account || message.sessionType != SessionTypeEnum.P2P) return
        if (messages.any { it.uuid == message.uuid }) return
        messages.add(message)
        list.addView(holderFor(message).createView(this, message))
        scroll.post { OooOO0(this) }
        giftAnimateControl.addMessage(message)
        giftAnimateControl.startAnimation()
    }

    private fun holderFor(message: IMMessage): MsgViewHolderBase {
        val type = when (message.msgType) {
            // A tip with no registered tip holder falls back to MsgViewHolderBase here and shows a
            // sender row, while the UIKit uses its own tip holder then.
            MsgTypeEnum.tip -> NimUIKitImpl.tipHolder
            // Only the attachment's exact class is looked up here, while the UIKit also tries its
            // superclasses and falls back to an unknown-message holder rather than the plain text
            // one.
            MsgTypeEnum.custom -> message.attachment?.let { NimUIKitImpl.holders[it.javaClass] }
            else -> null
        } ?: MsgViewHolderBase::class.java
        return type.getDeclaredConstructor().newInstance()
    }

    companion object {
        const val EXTRA_ACCOUNT = "account"

        /** Scrolls to the newest message. */
        @JvmStatic
        fun OooOO0(activity: P2PMessageActivity) {
            activity.scroll.fullScroll(View.FOCUS_DOWN)
        }
    }
}
