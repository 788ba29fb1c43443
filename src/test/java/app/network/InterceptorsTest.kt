/*
 * These tests send real OkHttp requests to a local JDK HttpServer on a free port, which records
 * the headers it receives with lowercased names. call() chains the interceptor under test before a
 * probe interceptor. The probe stores the chain's connect, read and write timeouts, so each test
 * can check both what went on the wire and what the chain was set to.
 */
package app.network

import app.session.UserSession
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.sun.net.httpserver.HttpServer
import com.tencent.mmkv.MMKV
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class InterceptorsTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private var headers: Map<String, List<String>> = emptyMap()
    private val timeouts = IntArray(3)

    @Before
    fun start() {
        MMKV.initialize(RuntimeEnvironment.getApplication())
        server.createContext("/") { ex ->
            headers = ex.requestHeaders.mapKeys { it.key.lowercase() }
            // A length of -1 means the response has no body, so execute().close() returns at once.
            ex.sendResponseHeaders(200, -1)
            ex.close()
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun call(interceptor: Interceptor, vararg header: Pair<String, String>) {
        // Because the probe comes after the interceptor under test, it sees the timeouts that
        // interceptor set on the chain.
        val client = OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor {
            timeouts[0] = it.connectTimeoutMillis(); timeouts[1] = it.readTimeoutMillis(); timeouts[2] = it.writeTimeoutMillis()
            it.proceed(it.request())
        }.build()
        val request = Request.Builder().url("http://127.0.0.1:${server.address.port}/v1/x")
        header.forEach { request.header(it.first, it.second) }
        client.newCall(request.build()).execute().close()
    }

    @Test
    fun authHeaderOnlyWithToken() {
        // With no token stored, no Authorization header is sent. Writing kAccessToken straight
        // into the session store makes the next request carry "Bearer tok".
        call(AuthInterceptor())
        assertNull(headers["authorization"])
        UserSession.store!!.encode("kAccessToken", "tok")
        call(AuthInterceptor())
        assertEquals(listOf("Bearer tok"), headers["authorization"])
    }

    @Test
    fun deviceHeaders() {
        SPUtils.getInstance("Utils").put("KEY_UDID", "u1")
        // The caller's User-Agent is replaced by the app's own string. That string holds the
        // version name and code, the OS release and the model with its spaces removed.
        call(DeviceHeaderInterceptor(), "User-Agent" to "other")
        val agent = "Sanaig/${AppUtils.getAppVersionName()}.${AppUtils.getAppVersionCode()} Android/${android.os.Build.VERSION.RELEASE} (${android.os.Build.MODEL.replace(" ", "")};main)"
        assertEquals(listOf(agent), headers["user-agent"])
        assertEquals(listOf("u1"), headers["x-udid"])
        assertNull(headers["x-uid"])
        UserSession.setUserInfo(com.zalmeza.sanaig.library.model.UserInfo(com.zalmeza.sanaig.library.model.User(id = "42")))
        call(DeviceHeaderInterceptor())
        assertEquals(listOf("42"), headers["x-uid"])
    }

    @Test
    fun deviceIdFromAndroidIdWhenNoneStored() {
        // Both the cached and the stored UDID are cleared here, so the interceptor has to build
        // one from the Android ID. The result is "2" followed by 32 characters, and it is saved
        // under KEY_UDID.
        util.DeviceIdStore.udid = null
        SPUtils.getInstance("Utils").clear()
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, "android_id", "abc")
        call(DeviceHeaderInterceptor())
        val udid = headers["x-udid"]!!.single()
        assertTrue(udid, udid.startsWith("2") && udid.length == 33)
        assertEquals(udid, SPUtils.getInstance("Utils").getString("KEY_UDID"))
    }

    @Test
    fun timeoutHeadersSetChainTimeoutsAndAreStripped() {
        call(TimeoutInterceptor(), "CONNECT_TIMEOUT" to "3", "READ_TIMEOUT" to "4", "WRITE_TIMEOUT" to "5")
        assertEquals(listOf(3000, 4000, 5000), timeouts.toList())
        assertTrue(headers.keys.none { it.endsWith("_timeout") })
        // A bad value stops there: the connect timeout applies, read and write stay at 10 s.
        call(TimeoutInterceptor(), "CONNECT_TIMEOUT" to "2", "READ_TIMEOUT" to "x", "WRITE_TIMEOUT" to "5")
        assertEquals(listOf(2000, 10000, 10000), timeouts.toList())
        // The header after the bad value is not stripped, so it reaches the server.
        assertEquals(listOf("5"), headers["write_timeout"])
    }
}
