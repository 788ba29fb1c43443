/*
 * Lets a caller set per-request connect, read and write timeouts, in seconds, through
 * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers. Each header found is removed and
 * applied to a derived chain used only for this call.
 */
package app.network

import android.os.Build
import com.blankj.utilcode.util.AppUtils
import config.AppConfig
import okhttp3.Interceptor.Chain as InterceptorChain
import okhttp3.Interceptor
import okhttp3.Response
import app.session.AppPrefs
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {
    init {
        val tag = AppConfig.APP_TAG
        val version = "${AppUtils.getAppVersionName()}.${AppUtils.getAppVersionCode()}"
        val android = "Android/${Build.VERSION.RELEASE}"
        val phoneModel = Build.MODEL?.trim()?.replace("\\s*".toRegex(), "")
        val channel = AppPrefs.channel
    }

    override fun intercept(chain: InterceptorChain): Response {
        val request = chain.request()
        val builder = request.newBuilder()

        var newChain = chain
        
        // Timeout values come in as request headers, which are stripped before sending
        val connectTimeout = request.header("CONNECT_TIMEOUT")
        val readTimeout = request.header("READ_TIMEOUT")
        val writeTimeout = request.header("WRITE_TIMEOUT")
        
        // Example: READ_TIMEOUT 30 gives a 30 second read timeout. A non-numeric value throws at
        // toInt and ends the block. Timeouts set before it still apply, but headers checked after
        // it stay on the request and are sent.
        try {
            if (connectTimeout != null) {
                builder.removeHeader("CONNECT_TIMEOUT")
                newChain = newChain.withConnectTimeout(connectTimeout.toInt(), TimeUnit.SECONDS)
            }
            if (readTimeout != null) {
                builder.removeHeader("READ_TIMEOUT")
                newChain = newChain.withReadTimeout(readTimeout.toInt(), TimeUnit.SECONDS)
            }
            if (writeTimeout != null) {
                builder.removeHeader("WRITE_TIMEOUT")
                newChain = newChain.withWriteTimeout(writeTimeout.toInt(), TimeUnit.SECONDS)
            }
        } catch (e: Exception) {
        }
        
        // The request is built from builder, so the removed headers are gone, and it proceeds on
        // newChain so the new timeouts apply.
        return newChain.proceed(builder.build())
    }


}
