package com.netease.nim.uikit.business.uinfo

import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.core.Observable

/**
 * Affinity between the current user and others.
 */
class UserAffinityCache private constructor() {

    /**
     * Always asks the server (GET /v1/affinity/relationship/{user_id}); the caller picks the
     * scheduler.
     */
    fun getServerAffinity(userId: String): Observable<AffinityInfo> =
        ApiHolder.api.getAffinityInfo(userId).toObservable()

    companion object {
        private val instance = UserAffinityCache()

        @JvmStatic
        fun getInstance() = instance
    }
}
