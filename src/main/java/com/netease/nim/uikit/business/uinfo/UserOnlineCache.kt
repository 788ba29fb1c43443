package com.netease.nim.uikit.business.uinfo

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Online state of the recent chat partners, refreshed by [syncOnline].
 */
class UserOnlineCache private constructor() {
    private val online = ConcurrentHashMap<String, Boolean>()

    fun isOnline(account: String) = online[account] == true

    /**
     * Asks the server for every recent contact at once; with no contacts nothing is sent. A failed
     * request keeps the states known so far.
     */
    fun syncOnline() {
        val accounts = NIMClient.getService(MsgService::class.java).queryRecentContactsBlock().map { it.contactId }
        if (accounts.isEmpty()) return
        ApiHolder.api.getOnlineStatuses(accounts.joinToString(","))
            .subscribeOn(Schedulers.io())
            .subscribe({ online.putAll(it) }, { it.printStackTrace() })
    }

    companion object {
        private val instance = UserOnlineCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
