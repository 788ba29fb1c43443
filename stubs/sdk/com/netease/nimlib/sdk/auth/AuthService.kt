// Stand-in for the NetEase IM SDK (not served): login state kept in memory.
package com.netease.nimlib.sdk.auth

import com.netease.nimlib.sdk.DoneFuture
import com.netease.nimlib.sdk.InvocationFuture
import java.io.Serializable

class LoginInfo(val account: String, val token: String) : Serializable

interface AuthService {
    fun login(info: LoginInfo): InvocationFuture<LoginInfo>

    fun logout()
}

/** Any account and token log in; the login stays recorded until logout. */
object LocalAuthService : AuthService {
    @Volatile
    var loginInfo: LoginInfo? = null
        private set

    override fun login(info: LoginInfo): InvocationFuture<LoginInfo> {
        loginInfo = info
        return DoneFuture(info)
    }

    override fun logout() {
        loginInfo = null
    }
}
