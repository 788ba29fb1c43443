// Stand-in for the NetEase IM UIKit (not served): hooks the app gives the kit.
package com.netease.nim.uikit.api.model

import android.content.Context
import com.netease.nimlib.sdk.msg.model.IMMessage

/** Push text and payload of a message the kit sends; null keeps the default. */
interface CustomPushContentProvider {
    fun getPushContent(message: IMMessage): String?

    fun getPushPayload(message: IMMessage): Map<String, Any>?
}

interface SessionEventListener {
    /** The sender shown on a chat message was clicked. */
    fun onAvatarClicked(context: Context, message: IMMessage)
}
