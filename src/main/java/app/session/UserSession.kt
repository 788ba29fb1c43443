/*
 * Keeps the signed-in user's data in a process-wide singleton backed by the MMKV store with ID
 * "sanaig", caching user info and WeChat info in memory after decoding their stored JSON. Derived
 * getters such as getAccountId and getGender all go through getUserInfo. Whenever user info is
 * decoded or set, its user is pushed to userSubject for observers of userFlowable.
 * Paid-stop-single-cert records are one JSON map of userId to timestamp, rewritten whole on each
 * change.
 */
package app.session

import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import logging.Logger2 as AppLogger
import com.blankj.utilcode.util.GsonUtils as JsonUtils

/**
 * 用户基础信息。单例，数据存于 MMKV。
 */
object UserSession {

    private var userInfo: UserInfo? = null
    var wechatInfo: UserWechatInfo? = null
    var location: SLocation? = null
    var sessionReady = false

    /**
     * Nullable, so every read below falls back through the elvis operator to a default (empty
     * string, false or true) when the store is null.
     */
    val store: MMKV? = MMKV.mmkvWithID("sanaig")

    /**
     * BehaviorSubject replays the last user to each new subscriber; the Flowable view keeps only
     * the latest value when a consumer lags.
     */
    val userSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<User>()
    val userFlowable = userSubject.toFlowable(io.reactivex.rxjava3.core.BackpressureStrategy.LATEST)


    fun getUserInfo(): UserInfo? {
        // The cache is returned only when it is non-null and OooO00o reports true for the key;
        // otherwise the JSON is decoded again, and an empty stored string returns null even if a
        // cached value exists.
        val hasKey = store?.OooO00o("kUserInfo") ?: false
        val cached = userInfo
        if (cached != null && hasKey) return cached
        try {
            val str = store?.decodeString("kUserInfo") ?: ""
            if (str.isEmpty()) return null
            userInfo = JsonUtils.fromJson(str, UserInfo::class.java)
            userSubject.onNext(userInfo!!.user)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        return userInfo
    }

    fun getAccessToken(): String = try {
        store?.decodeString("kAccessToken") ?: ""
    } catch (e: Exception) { "" }

    fun getAccountId(): String = getUserInfo()?.user?.accountId ?: ""

    fun getGender(): Gender = getUserInfo()?.user?.gender ?: Gender.MALE

    fun isRealPeopleAuthed() = store?.OooO0O0("kAuthRealPeople") ?: false
    fun isRealNameAuthed() = store?.OooO0O0("kAuthRealName") ?: false

    /** Cleared when the user opens the support chat, which is never restricted. */
    var restrictChat = false

    /** Set when the recharge limit sent the user to the service chat. */
    var openedFromRechargeLimit = false

    /** 未通过真人认证的女性用户返回 true。 */
    fun isFemaleRestricted(): Boolean {
        if (isRealPeopleAuthed()) return false
        // With no stored user, getGender yields MALE, so the result is false.
        return when (getGender()) {
            Gender.MALE -> false
            Gender.FEMALE -> true
        }
    }
    fun isNotificationOn() = store?.getBoolean("kNotification", true) ?: true

    fun getUserId(): String = getUserInfo()?.user?.id ?: ""

    fun getUserWechatInfo(): UserWechatInfo? {
        val hasKey = store?.OooO00o("kUserWechat") ?: false
        val cached = wechatInfo
        if (cached != null && hasKey) return cached
        try {
            val str = store?.decodeString("kUserWechat") ?: ""
            // Uses isBlank rather than isEmpty, so a whitespace-only stored string also yields
            // null.
            if (str.isBlank()) return null
            wechatInfo = JsonUtils.fromJson(str, UserWechatInfo::class.java)
        } catch (e: Exception) {
            AppLogger.error(e)
        }
        return wechatInfo
    }

    fun isYouthModeOpen() = store?.getBoolean("kYouthModeOpen", false) ?: false

    /** 付费停止单次证书的记录：{userId: 记录时间}。 */
    fun hasPaidStopSingleCert(userId: String): Boolean {
        // Any parse or storage failure inside runCatching falls through to false; the return
        // inside the inline lambda leaves the method directly.
        runCatching {
            val raw = store?.getString("kPaidStopSingleCert", "") ?: ""
            if (raw.isNotBlank()) {
                val obj = com.alibaba.fastjson.JSON.parse(raw)
                if (obj is MutableMap<*, *>) {
                    return obj.containsKey(userId)
                }
            }
        }
        return false
    }

    fun removePaidStopSingleCert(userId: String?) {
        runCatching {
            val raw = store?.getString("kPaidStopSingleCert", "") ?: ""
            val map = mutableMapOf<String?, Long>()
            if (raw.isNotBlank()) {
                val obj = com.alibaba.fastjson.JSON.parse(raw)
                // Only entries whose key is a String and whose value is a Long are copied; any
                // others are left out when the map is written back.
                if (obj is MutableMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    obj.forEach { (k, v) ->
                        if (k is String && v is Long) map[k] = v
                    }
                }
            }
            map.remove(userId)
            val rawNew = com.alibaba.fastjson.JSON.toJSONString(map)
            store?.putString("kPaidStopSingleCert", rawNew)
        }
    }

    fun addPaidStopSingleCert(userId: String) {
        runCatching {
            val raw = store?.getString("kPaidStopSingleCert", "") ?: ""
            val map = mutableMapOf<String, Long>()
            if (raw.isNotBlank()) {
                val obj = com.alibaba.fastjson.JSON.parse(raw)
                if (obj is MutableMap<*, *>) {
                    @Suppress("UNCHECKED_CAST")
                    obj.forEach { (k, v) ->
                        if (k is String && v is Long) map[k] = v
                    }
                }
            }
            map[userId] = System.currentTimeMillis()
            val rawNew = com.alibaba.fastjson.JSON.toJSONString(map)
            store?.putString("kPaidStopSingleCert", rawNew)
        }
    }

    fun setCity(value: String) {
        store?.putString("kCity", value)
    }
    fun setUserInfo(value: UserInfo?) {
        userInfo = value

        if (value != null) {
            userSubject.onNext(value.user)
        }

        // Passing null clears memory and stores an empty string, which getUserInfo reads as no
        // user; nothing is pushed to userSubject in that case.
        store?.OooO0oO("kUserInfo", if (value != null) JsonUtils.toJson(value) else "")
    }


}
