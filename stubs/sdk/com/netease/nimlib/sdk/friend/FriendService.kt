// Stand-in for the NetEase IM SDK (not served): blacklist kept in memory.
package com.netease.nimlib.sdk.friend

import com.netease.nimlib.sdk.DoneFuture
import com.netease.nimlib.sdk.InvocationFuture
import java.util.concurrent.CopyOnWriteArrayList

interface FriendService {
    val blackList: List<String>

    fun isInBlackList(account: String?): Boolean

    fun addToBlackList(account: String): InvocationFuture<Void>

    fun removeFromBlackList(account: String?): InvocationFuture<Void>
}

object LocalFriendService : FriendService {
    private val blocked = CopyOnWriteArrayList<String>()

    override val blackList: List<String>
        get() = ArrayList(blocked)

    override fun isInBlackList(account: String?) = account in blocked

    override fun addToBlackList(account: String): InvocationFuture<Void> {
        blocked.addIfAbsent(account)
        return DoneFuture(null)
    }

    override fun removeFromBlackList(account: String?): InvocationFuture<Void> {
        blocked.remove(account)
        return DoneFuture(null)
    }
}
