package com.netease.nim.uikit.business.session.custom

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.uinfo.UserService

/**
 * A click opens the WeChat unlock screen for the chat partner as answering an invitation
 * (requestSource "2"). The partner's user id comes from the "userId" field of their IM profile.
 */
class MsgViewHolderWechatInvite : MsgViewHolderBase() {
    override fun onItemClick(view: View) {
        val imId = message.sessionId
        val userId = NIMClient.getService(UserService::class.java).getUserInfo(imId)?.extensionMap?.get("userId") as String?
        ARouter.getInstance().build("/app/user/unlock_wechat")
            .withString("userId", userId)
            .withString("imId", imId)
            .withString("requestSource", "2")
            .navigation()
    }
}
