package config

import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * App constants. The API base URLs are read, at each use, from the system properties sanaig.baseUrl
 * and sanaig.backUrl (the backup defaults to the primary); the policy pages and crash reports go to the API host.
 */
object AppConfig {
    const val APP_TAG = "Sanaig"
    val BASE_URL: String
        get() = System.getProperty("sanaig.baseUrl") ?: "http://127.0.0.1:8080/"
    val BASE_BACK_URL: String
        get() = System.getProperty("sanaig.backUrl") ?: BASE_URL
    val USER_POLICY_URL: String
        get() = BASE_URL + "static/user-policy.html"
    val PRIVACY_URL: String
        get() = BASE_URL + "static/privacy.html"
    /** Where Bugly sends crash reports: the API host too, so no run reaches the crash service's own host. */
    val CRASH_REPORT_URL: String
        get() = BASE_URL + "crash-report"

    /** Upper end of the WeChat unlock affinity until the remote config sets kUnlockMaxAffinity. */
    const val defaultUnlockMaxAffinity = 1000f

    val isDarkTheme: Boolean
        get() = Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** Amount in yuan with two decimals, e.g. 6.0 gives "6.00". */
    fun formatAmount(amount: Double): String = String.format(Locale.US, "%.2f", amount)
}
