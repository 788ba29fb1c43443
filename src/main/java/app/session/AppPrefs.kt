package app.session

import util.DateFormats
import util.StorageProvider
import java.text.ParseException
import java.util.Date

object AppPrefs {
    val prefs = StorageProvider.of("appSetting")
    val firstLoginDate: Date?
        get() {
            val string = prefs.getString("kFirstLoginDate")
            // An empty value means no first login is recorded, so this yields null.
            if (string.isEmpty()) return null
            val simpleDateFormat = DateFormats.getFormat("yyyy-MM-dd HH:mm:ss")
            // Text not matching yyyy-MM-dd HH:mm:ss yields null instead of throwing.
            return try {
                simpleDateFormat.parse(string)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

    val channel: String
        get() = prefs.getString("kChannel", "main")

}
