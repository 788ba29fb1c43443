// Stand-in for the NetEase IM UIKit (not served): the kit's entry point.
package com.netease.nim.uikit.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.nim.uikit.api.model.CustomPushContentProvider
import com.netease.nim.uikit.api.model.IUserInfoProvider
import com.netease.nim.uikit.api.model.SessionEventListener
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase
import com.netease.nim.uikit.impl.NimUIKitImpl
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.uinfo.UserService

class UIKitOptions {
    var appCacheDir: String? = null
    var messageLeftBackground = 0
    var messageRightBackground = 0
    var audioRecordMaxTime = 60
    var buildTeamCache = true
}

object NimUIKit {
    private val userInfoProvider = IUserInfoProvider { NIMClient.getService(UserService::class.java).getUserInfo(it) }

    fun init(context: Context, options: UIKitOptions) {
        // Only the options are stored here, and the context is ignored, whereas the UIKit's init
        // also sets up its caches and services with the context.
        NimUIKitImpl.options = options
    }

    /** Logs in through the SDK and takes the account on success; no login info is an exception. */
    fun login(info: LoginInfo?, callback: RequestCallback<LoginInfo>) {
        if (info == null) {
            callback.onException(IllegalArgumentException("no login info"))
            return
        }
        NIMClient.getService(AuthService::class.java).login(info).setCallback(object : RequestCallback<LoginInfo> {
            override fun onSuccess(param: LoginInfo) {
                setAccount(param.account)
                callback.onSuccess(param)
            }

            override fun onFailed(code: Int) = callback.onFailed(code)

            override fun onException(exception: Throwable) = callback.onException(exception)
        })
    }

    fun logout() {
        NIMClient.getService(AuthService::class.java).logout()
        setAccount(null)
    }

    fun setAccount(account: String?) {
        NimUIKitImpl.account = account
    }

    fun getAccount() = NimUIKitImpl.account

    fun startP2PSession(context: Context?, account: String) {
        context ?: return
        // Neither FLAG_ACTIVITY_CLEAR_TOP nor FLAG_ACTIVITY_SINGLE_TOP is set here, while the
        // UIKit starts its chat screen with both, so an open one is reused.
        val intent = Intent(context, P2PMessageActivity::class.java).putExtra(P2PMessageActivity.EXTRA_ACCOUNT, account)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun getUserInfoProvider() = userInfoProvider

    fun registerMsgItemViewHolder(attachment: Class<out MsgAttachment>, holder: Class<out MsgViewHolderBase>) {
        NimUIKitImpl.holders[attachment] = holder
    }

    fun registerTipMsgViewHolder(holder: Class<out MsgViewHolderBase>) {
        NimUIKitImpl.tipHolder = holder
    }

    fun setCustomPushContentProvider(provider: CustomPushContentProvider) {
        NimUIKitImpl.pushContentProvider = provider
    }

    fun setSessionListener(listener: SessionEventListener) {
        NimUIKitImpl.sessionListener = listener
    }
}
