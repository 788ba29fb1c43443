/*
 * Runnable that picks one action by the integer code given at construction and casts the stored
 * object to the type that action needs, so one class can carry many small posted tasks. Codes 0 to
 * 13 each forward to a single call or short block, and any other code runs the location request.
 * That request schedules a delayed task on the helper's handler, checks which providers are
 * enabled, keeps the better of the network and GPS last-known fixes, and asks for one fresh
 * update. When no provider is enabled, it cancels the handler's pending work and posts the stored
 * location instead. A code paired with an object of the wrong type throws ClassCastException when
 * run.
 */
package androidx.camera.core.impl

import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.util.Log
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.netease.lava.webrtc.SurfaceTextureHelper
import com.netease.lava.webrtc.VideoFrame
import com.netease.lava.webrtc.WrapTextureBufferImpl
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.business.session.module.input.InputPanel
import com.netease.yunxin.report.sdk.ReportManager
import com.netease.yunxin.report.sdk.report.AbsEventReport
import com.zalmeza.sanaig.ui.youth.YouthPasswordActivity
import com.zalmeza.sanaig.usecase.SessionUseCase
import com.zalmeza.sanaig.utils.LocationHelper
import com.zalmeza.sanaig.utils.LocationResult
import com.zalmeza.sanaig.utils.LocationUtils
import com.zalmeza.sanaig.utils.SingleLocationListener
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import com.blankj.utilcode.util.Utils
import kotlin.jvm.internal.Ref
import androidx.camera.core.impl.DeferrableSurface as SurfaceResource
import app.ui.events.RunnableTask
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch

/**
 * 负责异步流程的任务分发, 根据命令分发不同的任务.
 */
class Oooo000_2 constructor(
    @JvmField val OooO0oO: Int,
    @JvmField val OooO0oo: Any,
) : Runnable {
    /**
     * Each branch casts the stored object without a check, so the code and object must have been
     * paired correctly when this runnable was built.
     */
    override fun run() {
        // Only one branch runs per call; codes above 13, and negative codes too, fall through to
        // the location branch.
        when (OooO0oO) {
            0 -> DeferrableSurfaces.OooO00o(OooO0oo as SurfaceResource)
            1 -> (OooO0oo as ContentLoadingProgressBar).hide()
            2 -> (OooO0oo as VideoFrame.I420Buffer).release()
            3 -> {
                val startSignal = OooO0oo as CountDownLatch
                // Releases one count of the latch, so a thread waiting on it goes on once the
                // count reaches zero.
                startSignal.countDown()
            }
            4 -> SurfaceTextureHelper.OooO0OO(OooO0oo as SurfaceTextureHelper)
            5 -> {
                val buffer = OooO0oo as ByteBuffer
                WrapTextureBufferImpl.OooO0O0(buffer)
            }
            6 -> RecentContactsFragment.OooOo00(OooO0oo as RecentContactsFragment)
            7 -> P2PMessageActivity.OooOO0(OooO0oo as P2PMessageActivity)
            8 -> InputPanel.OooO0o0(OooO0oo as InputPanel)
            //============= @@start 埋点 ==============
            9 -> ReportManager.OooO0Oo(OooO0oo as ReportManager)
            10 -> AbsEventReport.OooO00o(OooO0oo as AbsEventReport)
            //============= @@end 埋点 ==============
            11 -> {
                val manager = OooO0oo as FragmentManager
                val last = manager.fragments.lastOrNull() // 获取最后一个Fragment
                // When the manager holds no fragments, nothing is committed.
                last?.let {
                    manager.beginTransaction().apply {
                        show(last)
                        // Caps the last fragment at RESUMED, so it can reach the resumed state
                        // once it is shown.
                        setMaxLifecycle(last, Lifecycle.State.RESUMED)
                        // Commits even after the host's state has been saved, where a plain commit
                        // would throw IllegalStateException.
                        commitAllowingStateLoss()
                    }
                }
            }
            12 -> {
                val activity = OooO0oo as YouthPasswordActivity
                // Without a focused view inside the container, the keyboard is not shown.
                if (activity.binding.container.focusedChild != null) {
                    activity.binding.container.focusedChild.requestFocus()
                    KeyboardHelper.showSoftInput(activity.binding.container.focusedChild)
                }
            }
            13 -> {
                // 把当前位置回调给所有等待中的回调, 然后清空
                val useCase = OooO0oo as SessionUseCase
                // Holding the list's monitor for both the loop and the clear means a callback
                // added by code that takes the same lock lands either before the loop or after the
                // clear, never between them.
                synchronized(useCase.pendingCallbacks) {
                    for (callback in useCase.pendingCallbacks) {
                        callback.invoke(useCase.location!!)
                    }
                    useCase.pendingCallbacks.clear()
                }
            }
            //===========start 位置定位相关==============
            else -> {
                val helper = OooO0oo as LocationHelper
                val handler = helper.handler
                // 5秒后执行延迟任务
                handler.postDelayed(androidx.core.widget.OooO00o_2(15, helper), 5000L)
                val listener = SingleLocationListener(helper)
                val manager = Utils.getApp()
                    .getSystemService("location") as LocationManager
                // Stores the manager in the shared LocationUtils field, which the later checks and
                // the update request read.
                LocationUtils.locationManager = manager
                // Names the provider for the single update; it is cleared or switched to gps
                // below.
                var provider: String? = "network"
                val requested: Boolean
                if (!manager.isProviderEnabled("network")
                    && !LocationUtils.locationManager.isProviderEnabled("gps")
                ) {
                    Log.d(
                        "LocationUtils",
                        "\u65e0\u6cd5\u5b9a\u4f4d\uff0c\u8bf7\u6253\u5f00\u5b9a\u4f4d\u670d\u52a1"
                    )
                    // No update is requested, so the fallback at the end reports the stored
                    // location.
                    requested = false
                } else {
                    // The listener is put in the shared field before the update is requested.
                    LocationUtils.callback = listener
                    var bestLocation: Location?
                    if (LocationUtils.locationManager.isProviderEnabled("network")) {
                        bestLocation = LocationUtils.locationManager.getLastKnownLocation("network")
                    } else {
                        bestLocation = null
                        provider = null
                    }
                    val gpsLocation: Location?
                    if (LocationUtils.locationManager.isProviderEnabled("gps")) {
                        // Network stays the update provider when both are enabled, and gps is
                        // chosen only when network is off. Because this branch runs only when at
                        // least one provider is enabled, provider is non-null at the request
                        // below.
                        if (provider == null) {
                            provider = "gps"
                        }
                        gpsLocation = LocationUtils.locationManager.getLastKnownLocation("gps")
                    } else {
                        gpsLocation = null
                    }
                    requested = true
                    // 比较GPS与网络的最后定位, 按时间和精度选出更优的结果
                    val useGps: Boolean = if (gpsLocation == null) {
                        false
                    } else if (bestLocation == null) {
                        true
                    } else {
                        val timeDelta = gpsLocation.time - bestLocation.time
                        val newer = timeDelta > 0L
                        // Fix times are in milliseconds, so a GPS fix more than two minutes newer
                        // wins outright, and one more than two minutes older loses.
                        if (timeDelta > 120000L) {
                            true
                        } else if (timeDelta < -120000L) {
                            false
                        } else {
                            // Accuracy is a radius in meters, so a negative delta means GPS is
                            // more precise, and toInt truncates, e.g. 50.4 - 50.9 gives 0.
                            // Example: GPS 30 s newer at 40 m against 60 m gives -20, so GPS wins;
                            // GPS 30 s newer at 250 m against 100 m gives 150 with different
                            // providers, so network is kept.
                            val accuracyDelta = (gpsLocation.accuracy - bestLocation.accuracy).toInt()
                            val sameProvider = gpsLocation.provider == bestLocation.provider
                            accuracyDelta < 0
                                    || (newer && accuracyDelta <= 0)
                                    || (newer && accuracyDelta <= 200 && sameProvider)
                        }
                    }
                    if (useGps) {
                        bestLocation = gpsLocation
                    }
                    // A null choice leaves the location already stored on the helper unchanged.
                    if (bestLocation != null) {
                        helper.location = bestLocation
                    }
                    // One update listener is created lazily and reused by later requests.
                    if (LocationUtils.updateListener == null) {
                        LocationUtils.updateListener = LocationUtils.SingleUpdateListener()
                    }
                    // Callbacks for the single update arrive on the main thread's looper.
                    LocationUtils.locationManager.requestSingleUpdate(
                        provider!!,
                        LocationUtils.updateListener,
                        Looper.getMainLooper()
                    )
                }
                // 无法定位时直接回传已有的位置结果
                if (!requested) {
                    // Passing null clears every pending callback and message on this handler,
                    // including the five-second task posted above.
                    handler.removeCallbacksAndMessages(null)
                    val result = Ref.ObjectRef<LocationResult>()
                    val location = helper.location
                    // With no stored location, a default-constructed result is posted instead.
                    if (location != null) {
                        result.element = LocationResult(0, location, "")
                    } else {
                        result.element = LocationResult()
                    }
                    handler.post(RunnableTask(7, helper, result))
                }
            }
            //===========end 位置定位相关==============
        }
    }
}
