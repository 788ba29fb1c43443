// Stand-in for the NetEase IM UIKit (not served): the kit's settings and registrations.
package com.netease.nim.uikit.impl

import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.api.model.CustomPushContentProvider
import com.netease.nim.uikit.api.model.SessionEventListener
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import java.util.concurrent.ConcurrentHashMap

object NimUIKitImpl {
    internal var options = UIKitOptions()
    internal var account: String? = null
    internal var pushContentProvider: CustomPushContentProvider? = null
    internal var sessionListener: SessionEventListener? = null
    internal var tipHolder: Class<out MsgViewHolderBase> = MsgViewHolderTip::class.java
    internal val holders = ConcurrentHashMap<Class<out MsgAttachment>, Class<out MsgViewHolderBase>>()

    fun getOptions() = options

    fun getCustomPushContentProvider() = pushContentProvider
}
