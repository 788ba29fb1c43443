package com.netease.nim.uikit.business.session.custom

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase

/**
 * Shows the message's text followed by the call's outcome, e.g. "[通话消息] 已拒绝".
 */
class MsgViewHolderG2Call : MsgViewHolderBase() {
    override fun contentText(): CharSequence {
        val outcome = when ((message.attachment as G2CallAttachment).kind) {
            2 -> "已取消"
            3 -> "已拒绝"
            4 -> "无人接听"
            5 -> "对方忙"
            6 -> "余额不足"
            else -> null
        }
        return listOfNotNull(message.content, outcome).joinToString(" ")
    }
}
