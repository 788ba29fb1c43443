/*
 * Stamps every request with a device id, a user id when one is set, and a User-Agent. The
 * User-Agent is built once at construction, so its version and channel are fixed for the life of
 * the interceptor.
 */
package app.network

import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import config.AppConfig
import okhttp3.Interceptor.Chain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import app.session.AppPrefs
import app.session.UserSession
import util.DeviceIdStore
import com.blankj.utilcode.util.SPUtils as StorageProvider

class DeviceHeaderInterceptor : Interceptor {

    val userAgent: String

    init {
        val tag = AppConfig.APP_TAG
        val version = "${AppUtils.getAppVersionName()}.${AppUtils.getAppVersionCode()}"
        val androidVersion = Build.VERSION.RELEASE
        // The regex strips all whitespace, so a model such as AB 12 X becomes AB12X and the
        // parenthesised part holds no spaces.
        val phoneModel = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "") ?: ""

        userAgent = "$tag/$version Android/$androidVersion ($phoneModel;${AppPrefs.channel})"
    }

    override fun intercept(chain: InterceptorChain): Response {
        val request = chain.request().newBuilder()

        if (!UserSession.getUserId().isBlank()) {
            request.addHeader("X-UID", UserSession.getUserId())
        }

        request.addHeader("X-UDID", getUniqueDeviceId())
        // header() replaces any existing User-Agent, unlike the addHeader calls above, which
        // append.
        request.header("User-Agent", userAgent)

        return chain.proceed(request.build())
    }

    // Cached id first, then the stored one, then one derived from ANDROID_ID
    private fun getUniqueDeviceId(): String {
        // Double-checked locking on the DeviceIdStore class. The second check stops two threads
        // that both saw null from resolving the id twice.
        if (DeviceIdStore.udid == null) {
            synchronized(DeviceIdStore::class.java) {
                if (DeviceIdStore.udid == null) {
                    val storedUdid = StorageProvider.getInstance("Utils").getString("KEY_UDID", null)
                    if (storedUdid != null) {
                        DeviceIdStore.udid = storedUdid
                        return DeviceIdStore.udid
                    }
                    
                    try {
                        val androidId = Settings.Secure.getString(
                            Utils.getApp().contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        
                        // Null and this one fixed value are both treated as no ANDROID_ID, which
                        // leads to the prefix 9 path.
                        val validAndroidId = if ("9774d56d682e549c" == androidId || androidId == null) {
                            ""
                        } else {
                            androidId
                        }
                        
                        if (!TextUtils.isEmpty(validAndroidId)) {
                            return DeviceIdStore.buildDeviceId("2", validAndroidId)
                        }
                    } catch (e: Exception) {
                    }
                    
                    // Reached when ANDROID_ID is empty or reading it throws. The id is then built
                    // from prefix 9 and an empty value.
                    return DeviceIdStore.buildDeviceId("9", "")
                }
            }
        }
        
        return DeviceIdStore.udid
    }

}
