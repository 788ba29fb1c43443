// Stand-in for the NetEase IM UIKit (not served): renders one message of the chat screen.
package com.netease.nim.uikit.business.session.viewholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * A row with the sender's name (click: the session listener's onAvatarClicked) over a bubble
 * showing [contentText] (click: [onItemClick]). Own messages sit on the right. Subclasses
 * registered for an attachment need a no-argument constructor.
 */
open class MsgViewHolderBase {
    protected lateinit var message: IMMessage

    /** What the bubble shows; the message's text unless a subclass shows its attachment. */
    protected open fun contentText(): CharSequence? = message.content

    /** A click on the bubble. */
    protected open fun onItemClick(view: View) {}

    open fun createView(context: Context, message: IMMessage): View {
        this.message = message
        val own = message.fromAccount != null && message.fromAccount == NimUIKit.getAccount()
        val options = NimUIKitImpl.getOptions()
        val name = TextView(context).apply {
            text = UserInfoHelper.getUserDisplayName(message.fromAccount)
            setTextColor(Color.GRAY)
            setOnClickListener { NimUIKitImpl.sessionListener?.onAvatarClicked(context, message) }
        }
        val bubble = TextView(context).apply {
            text = contentText()
            val background = if (own) options.messageRightBackground else options.messageLeftBackground
            if (background != 0) setBackgroundResource(background)
            setOnClickListener { OooO0O0(this@MsgViewHolderBase, it) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = if (own) Gravity.END else Gravity.START
            addView(name)
            addView(bubble)
        }
    }

    companion object {
        @JvmStatic
        fun OooO0O0(holder: MsgViewHolderBase, view: View) = holder.onItemClick(view)
    }
}

/** A tip: grey text across the middle, without sender. */
open class MsgViewHolderTip : MsgViewHolderBase() {
    override fun createView(context: Context, message: IMMessage): View {
        this.message = message
        return TextView(context).apply {
            text = contentText()
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
        }
    }
}
