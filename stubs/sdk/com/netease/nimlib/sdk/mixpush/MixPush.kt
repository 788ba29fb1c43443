// Stand-in for the NetEase IM SDK (not served): vendor push switch and click handler, kept in memory.
package com.netease.nimlib.sdk.mixpush

import android.content.Context

interface MixPushService {
    fun enable(enable: Boolean)
}

object LocalMixPushService : MixPushService {
    var enabled = false
        private set

    override fun enable(enable: Boolean) {
        enabled = enable
    }
}

/** Gets the payload of a clicked vendor push notification. */
interface MixPushMessageHandler {
    fun onNotificationClicked(context: Context, payload: Map<String, String>): Boolean
}

object NIMPushClient {
    var handler: MixPushMessageHandler? = null
        private set

    @JvmStatic
    fun registerMixPushMessageHandler(handler: MixPushMessageHandler) {
        this.handler = handler
    }
}
