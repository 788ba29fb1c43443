package com.zalmeza.sanaig.im

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.api.model.CustomPushContentProvider
import com.netease.nim.uikit.api.model.SessionEventListener
import com.netease.nimlib.sdk.msg.model.IMMessage

/**
 * The chat kit's hooks: a sent message keeps the default push text and carries its session in the
 * push payload (read back by UserSetting on a push click); a tapped sender opens that user's profile.
 */
class AppConfig : CustomPushContentProvider, SessionEventListener {
    override fun getPushContent(message: IMMessage): String? = null

    override fun getPushPayload(message: IMMessage): Map<String, Any> =
        mapOf("sessionID" to message.sessionId, "sessionType" to message.sessionType.value)

    override fun onAvatarClicked(context: Context, message: IMMessage) {
        ARouter.getInstance().build("/app/user/profile").withString("userId", message.fromAccount).navigation(context)
    }
}
