// Stand-in for the NetEase IM SDK (not served): entry point handing out the in-memory services.
package com.netease.nimlib.sdk

import android.os.Handler
import android.os.Looper
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LocalAuthService
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.friend.LocalFriendService
import com.netease.nimlib.sdk.mixpush.LocalMixPushService
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.msg.LocalMsgService
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.uinfo.LocalUserService
import com.netease.nimlib.sdk.uinfo.UserService

object NIMClient {
    private val services: Map<Class<*>, Any> = mapOf(
        AuthService::class.java to LocalAuthService,
        MsgService::class.java to LocalMsgService,
        MsgServiceObserve::class.java to LocalMsgService,
        FriendService::class.java to LocalFriendService,
        UserService::class.java to LocalUserService,
        MixPushService::class.java to LocalMixPushService
    )

    var initialized = false
        private set
    var notificationEnabled = true
        private set
    var revokeNotificationEnabled = true
        private set

    @JvmStatic
    fun initSDK() {
        initialized = true
    }

    /**
     * In this stub, only the six interfaces mapped above are handed out, and any other class makes
     * getValue throw NoSuchElementException. The NetEase SDK instead returns a service for each of
     * its service interfaces.
     */
    @JvmStatic
    fun <T> getService(clazz: Class<T>): T = clazz.cast(services.getValue(clazz))

    @JvmStatic
    fun toggleNotification(on: Boolean) {
        notificationEnabled = on
    }

    @JvmStatic
    fun toggleRevokeMessageNotification(on: Boolean) {
        revokeNotificationEnabled = on
    }
}

fun interface Observer<T> {
    fun onEvent(t: T)
}

interface InvocationFuture<T> {
    fun setCallback(callback: RequestCallback<T>?)
}

/** A call already done in memory: the callback runs on the caller's looper (main if it has none); a code other than 200 fails it. */
internal class DoneFuture<T>(private val result: T?, private val error: Throwable? = null, private val code: Int = 200) : InvocationFuture<T> {
    override fun setCallback(callback: RequestCallback<T>?) {
        callback ?: return
        Handler(Looper.myLooper() ?: Looper.getMainLooper()).post {
            if (error != null) callback.onException(error) else if (code != 200) callback.onFailed(code) else callback.onSuccess(result)
        }
    }
}

/** Folds the three outcomes into one: 200 on success, -1 for an exception. */
abstract class RequestCallbackWrapper<T> : RequestCallback<T> {
    abstract fun onResult(code: Int, result: T?, exception: Throwable?)

    override fun onSuccess(param: T) = onResult(200, param, null)

    override fun onFailed(code: Int) = onResult(code, null, null)

    override fun onException(exception: Throwable?) = onResult(-1, null, exception)
}
