package com.zalmeza.sanaig.library.network

import android.content.Context
import app.network.AuthInterceptor
import app.network.DeviceHeaderInterceptor
import app.network.TimeoutInterceptor
import config.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException

/** One API host; baseUrl ends with "/". */
data class Endpoint(val name: String, val baseUrl: String)

/**
 * Failover rules: failureThreshold failed calls among the last windowSize switch to the next
 * endpoint, but not within warmUpMs of the start nor within switchIntervalMs of the last switch.
 * The health check probes every probeIntervalMs.
 */
class HealthPolicy(
    val warmUpMs: Long,
    val windowSize: Int = 10,
    val failureThreshold: Int = 5,
    val switchIntervalMs: Long = 60_000,
    val probeIntervalMs: Long = 30_000,
)

/**
 * Holds the Retrofit services. [api] is the one accessor of AppApiService. Its base URL is
 * AppConfig.BASE_URL (system property sanaig.baseUrl) until SessionUseCase installs the endpoints,
 * then the endpoint at currentIndex. API calls pass TimeoutInterceptor, DeviceHeaderInterceptor
 * and AuthInterceptor; a call that fails (I/O error or 5xx) counts in failureWindow as the
 * policy's failover input. [probeService] goes out without the app's headers. Requests run on the
 * io scheduler wherever they are subscribed.
 */
object ApiHolder {
    lateinit var appContext: Context
    var endpoints: List<Endpoint> = listOf(Endpoint("primary", AppConfig.BASE_URL))
    var policy = HealthPolicy(0)
    var currentIndex = 0
    var failureWindow = SlidingWindow(policy.windowSize)
    var failureCount = 0
    var switchCount = 0
    var lastFailureAt = 0L
    var startedAt = 0L
    var lastSwitchAt = 0L
    var probing = false
    var lastProbeAt = 0L

    @Volatile
    var healthCheckRunning = false
    var healthCheckJob: Job? = null

    private val client = OkHttpClient.Builder()
        .addInterceptor(TimeoutInterceptor())
        .addInterceptor(DeviceHeaderInterceptor())
        .addInterceptor(AuthInterceptor())
        .addInterceptor(Interceptor { record(it) })
        .build()

    @Volatile
    var api: AppApiService = create(AppConfig.BASE_URL, client).create(AppApiService::class.java)
        private set

    val probeService: ProbeService = create(AppConfig.BASE_URL, OkHttpClient()).create(ProbeService::class.java)

    private fun create(baseUrl: String, client: OkHttpClient) = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()

    /** Sends all later API calls to baseUrl. */
    fun switchBaseUrl(baseUrl: String) {
        api = create(baseUrl, client).create(AppApiService::class.java)
    }

    private fun record(chain: Interceptor.Chain): Response {
        val response = try {
            chain.proceed(chain.request())
        } catch (e: IOException) {
            onResult(true)
            throw e
        }
        onResult(response.code >= 500)
        return response
    }

    @Synchronized
    private fun onResult(failed: Boolean) {
        failureWindow.add(failed)
        if (!failed) return
        val now = System.currentTimeMillis()
        failureCount++
        lastFailureAt = now
        if (endpoints.size > 1 && failureWindow.failures >= policy.failureThreshold &&
            now - startedAt >= policy.warmUpMs && now - lastSwitchAt >= policy.switchIntervalMs
        ) {
            use((currentIndex + 1) % endpoints.size, now)
        }
    }

    private fun use(index: Int, now: Long) {
        currentIndex = index
        switchCount++
        lastSwitchAt = now
        failureWindow = SlidingWindow(policy.windowSize)
        switchBaseUrl(endpoints[index].baseUrl)
    }

    /**
     * While running, probes every probeIntervalMs (timed on the main looper, probed on the io
     * threads): back to the primary endpoint once it answers, and the endpoint in use is saved as
     * last_stable_base (api_prefs) while it answers.
     */
    fun startHealthCheck() {
        if (healthCheckRunning) return
        healthCheckRunning = true
        healthCheckJob = CoroutineScope(Dispatchers.Main).launch {
            while (healthCheckRunning) {
                delay(policy.probeIntervalMs)
                withContext(Dispatchers.IO) {
                    probing = true
                    lastProbeAt = System.currentTimeMillis()
                    if (currentIndex != 0 && answers(0)) synchronized(this@ApiHolder) { use(0, lastProbeAt) }
                    val index = currentIndex
                    if (answers(index)) {
                        appContext.getSharedPreferences("api_prefs", 0).edit()
                            .putString("last_stable_base", endpoints[index].baseUrl).apply()
                    }
                    probing = false
                }
            }
        }
    }

    private fun answers(index: Int) = runCatching { probeService.probe(endpoints[index].baseUrl).execute().code() < 500 }.getOrDefault(false)

    /** The outcomes of the last size calls. */
    class SlidingWindow(size: Int) {
        private val slots = BooleanArray(size)
        private var next = 0

        val failures: Int
            get() = slots.count { it }

        fun add(failed: Boolean) {
            slots[next] = failed
            next = (next + 1) % slots.size
        }
    }
}
