package com.zalmeza.sanaig.usecase

import org.json.JSONObject

/** Users greeted in this session: IM id -> true. Logout replaces the record with an empty one. */
class HittingStatusStore {
    var payload: JSONObject
        get() = shared
        set(value) {
            shared = value
        }

    companion object {
        private var shared = JSONObject()

        @JvmField
        val instance = HittingStatusStore()

        fun markResolved(userId: String) {
            shared.put(userId, true)
        }
    }
}
