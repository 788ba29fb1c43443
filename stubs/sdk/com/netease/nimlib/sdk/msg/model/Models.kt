// Stand-in for the NetEase IM SDK (not served): message settings, custom notifications, recent contacts.
package com.netease.nimlib.sdk.msg.model

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import java.io.Serializable

class CustomMessageConfig : Serializable {
    @JvmField
    var enableUnreadCount = true
}

class CustomNotificationConfig : Serializable {
    @JvmField
    var enablePush = true

    @JvmField
    var enableUnreadCount = true
}

class CustomNotification : Serializable {
    var sessionId: String? = null
    var sessionType: SessionTypeEnum = SessionTypeEnum.None
    var content: String? = null
    var apnsText: String? = null
    var config: CustomNotificationConfig? = null
    var time: Long = System.currentTimeMillis()
}

/** The latest entry of one conversation, with the messages received in it not yet read. */
class RecentContact(val contactId: String, val sessionType: SessionTypeEnum, val content: String?, val time: Long) {
    var unreadCount = 0
}

class SessionAckInfo
