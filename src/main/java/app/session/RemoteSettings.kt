/*
 * Exposes remotely configured values from the sanaig_remote MMKV store, each falling back to a
 * built-in default when the store or key is missing.
 */
package app.session

import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.library.network.ApiRepository
import com.blankj.utilcode.util.TimeUtils as DateFormats
import config.AppConfig
import java.util.Date
import kotlin.math.absoluteValue

object RemoteSettings {
    val remoteStore = MMKV.mmkvWithID("sanaig_remote")
    val networkClient = ApiRepository()
    val minAffinity: Float
        get() = remoteStore?.getFloat("kAVMinAffinity", 0.5f) ?: 0.5f
    val unlockMaxAffinity: Float
        get() = remoteStore?.getFloat("kUnlockMaxAffinity", AppConfig.defaultUnlockMaxAffinity)
            ?: AppConfig.defaultUnlockMaxAffinity
    var lastMessageTime: Date? = null
    val isWechatHidden: Boolean
        get() {
            // Only this one channel can yield true; every other channel gets false.
            if (AppPrefs.channel == "oppo") {
                // Without a first-login date, the result is just whether the user has not charged.
                val timestamp = AppPrefs.firstLoginDate ?: return !isUserCharged
                // With unit 60000 the span is in minutes and negative for a past date, hence the
                // absolute value. With the default limit of 60, a first login 30 minutes ago
                // returns true regardless of charging, while one 90 minutes ago returns true only
                // for an uncharged user.
                val minutes = DateFormats.getTimeSpanByNow(timestamp, 60000)
                val minutesSinceFirstLogin = minutes.absoluteValue
                val hiddenWechatMin = remoteStore?.getInt("kHiddenWechatMin", 60) ?: 60
                if (minutesSinceFirstLogin < hiddenWechatMin) return true
                if (!isUserCharged) return true
            }
            return false
        }

    val isUserCharged: Boolean
        get() = remoteStore?.getBoolean("kUserIsCharge", false) ?: false
    val tooManyMessageTip: String
        get() = remoteStore?.getString(
            "kTooManyMessageTip",
            "你们亲密度低于 0.5 度，4 小时内只能发送一条消息。"
        ) ?: "你们亲密度低于 0.5 度，4 小时内只能发送一条消息。"
}
