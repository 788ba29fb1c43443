package com.zalmeza.sanaig.ui.main.message

import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.business.recent.RecentContactsCallback
import com.netease.nimlib.sdk.msg.model.RecentContact

/** A tapped conversation of the messages tab opens its chat. */
class MessageRecentContactsCallback(private val fragment: MessageFragment) : RecentContactsCallback {
    override fun onItemClick(recent: RecentContact) {
        NimUIKit.startP2PSession(fragment.context, recent.contactId)
    }
}
