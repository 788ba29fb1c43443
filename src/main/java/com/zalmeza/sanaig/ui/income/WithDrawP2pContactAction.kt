package com.zalmeza.sanaig.ui.income

import com.netease.nim.uikit.api.NimUIKit
import app.session.UserSession

/**
 * 打开与固定账号的单聊
 */
class WithDrawP2pContactAction(private val fragment: WithDrawDetailFragment) : () -> Unit {

    override fun invoke() {
        val context = fragment.context
        // The chat restriction is cleared before opening the chat with the fixed "service01" account.
        UserSession.restrictChat = false
        NimUIKit.startP2PSession(context, "service01")
    }
}
