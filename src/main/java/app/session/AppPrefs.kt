/*
 * Reads app-level values from the appSetting preferences file, and a video-call flag from the
 * remote store.
 */
package app.session

import com.blankj.utilcode.util.SPUtils as StorageProvider
import com.blankj.utilcode.util.TimeUtils as DateFormats
import java.text.ParseException
import java.util.Date

object AppPrefs {
    val prefs = StorageProvider.getInstance("appSetting")
    val firstLoginDate: Date?
        get() {
            val string = prefs.getString("kFirstLoginDate")
            // A missing or empty stored value gives null, and so does text not matching yyyy-MM-dd
            // HH:mm:ss, after its stack trace is printed.
            if (string.isEmpty()) return null
            val simpleDateFormat = DateFormats.getSafeDateFormat("yyyy-MM-dd HH:mm:ss")
            return try {
                simpleDateFormat.parse(string)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

    /**
     * Falls back to main when no channel was stored.
     */
    val channel: String
        get() = prefs.getString("kChannel", "main")

    /** Whether video calls are offered; the remote flag kVideoCall turns them off. */
    fun isVideoCallEnabled(): Boolean = RemoteSettings.remoteStore?.getBoolean("kVideoCall", true) ?: true

}
