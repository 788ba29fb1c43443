// Stand-in for the NetEase IM UIKit (not served): hands messages sent elsewhere to the open chat.
package com.netease.nim.uikit.business.session.helper

import com.netease.nimlib.sdk.msg.model.IMMessage

class MessageHelper private constructor() {
    /** The open chat screen's intake, if one is showing. */
    internal var openSession: ((IMMessage) -> Unit)? = null

    fun notifyAddMessage(message: IMMessage) {
        openSession?.invoke(message)
    }

    companion object {
        private val instance = MessageHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
