// Stand-in for the NetEase IM SDK (not served): user profiles kept in memory.
package com.netease.nimlib.sdk.uinfo

import com.netease.nimlib.sdk.DoneFuture
import com.netease.nimlib.sdk.InvocationFuture
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import java.util.concurrent.ConcurrentHashMap

/** Answers from the profiles it was given (by the server side, through [save]). */
object LocalUserService : UserService {
    private val users = ConcurrentHashMap<String, NimUserInfo>()

    fun save(vararg infos: NimUserInfo) = infos.forEach { users[it.account] = it }

    override fun fetchUserInfo(accounts: List<String>): InvocationFuture<List<NimUserInfo>> =
        DoneFuture(accounts.mapNotNull { users[it] })

    override fun getUserInfo(account: String?): NimUserInfo? = account?.let { users[it] }
}
