/*
 * Runnable that dispatches on the integer code given at construction, casting the stored object to
 * the type each branch needs and making one call or running a short block on it. Codes 0 to 15
 * have their own branches, and any other code treats the object as a VerifyCodeFragment. A
 * mismatched code and object type throws ClassCastException.
 */
package androidx.camera.core.internal

import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.luck.picture.lib.PicturePlayAudioActivity
import com.netease.lava.audio.LavaAudioDeviceManager
import com.netease.lava.impl.LavaNativeCapturerObserver
import com.netease.lava.nertc.pstn.NERtcPstnImpl
import com.netease.lava.webrtc.EglRenderer
import com.netease.lava.webrtc.JavaI420Buffer
import com.netease.lava.webrtc.TextureBufferImpl
import com.netease.nim.uikit.business.recent.RecentContactsFragment
import com.netease.nim.uikit.business.session.custom.GiftAnimateControl
import com.netease.nimlib.m.d
import com.netease.yunxin.report.sdk.report.AbsEventReport
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.login.VerifyCodeFragment
import com.blankj.utilcode.util.KeyboardUtils as KeyboardHelper
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch

/**
 * 负责异步流程的任务分发, 根据命令分发不同的任务.
 */
class OooO00o_2 constructor(
    @JvmField val OooO0oO: Int,
    @JvmField val OooO0oo: Any,
) : Runnable {
    override fun run() {
        when (OooO0oO) {
            // The list is cast without an element type, so the types of its elements are not
            // checked here.
            0 -> CameraUseCaseAdapter.OooO00o(OooO0oo as List<*>)
            1 -> (OooO0oo as ContentLoadingProgressBar).show()
            // Passes the audioPath string extra from the activity's launching intent to stop.
            2 -> (OooO0oo as PicturePlayAudioActivity).run { stop(intent.getStringExtra("audioPath")) }
            3 -> LavaAudioDeviceManager.OooO0O0(OooO0oo as LavaAudioDeviceManager)
            4 -> LavaNativeCapturerObserver.OooO00o(OooO0oo as LavaNativeCapturerObserver)
            5 -> NERtcPstnImpl.OooO0oO(OooO0oo as NERtcPstnImpl)
            6 -> {
                val startSignal = OooO0oo as CountDownLatch
                // Releases one count, letting a waiting thread go on once the count reaches zero.
                startSignal.countDown()
            }
            7 -> EglRenderer.OooO0o0(OooO0oo as EglRenderer)
            8 -> {
                val buffer = OooO0oo as ByteBuffer
                JavaI420Buffer.OooO00o(buffer)
            }
            9 -> (OooO0oo as TextureBufferImpl).release()
            10 -> RecentContactsFragment.OooO0oo(OooO0oo as RecentContactsFragment)
            // Marks the current item as played only when mItem is non-null, then starts the next
            // animation either way.
            11 -> (OooO0oo as GiftAnimateControl).run { mItem?.let(::addAnimatePlayed); startNextAnimation() }
            12 -> d.OooO0OO(OooO0oo as d)
            13 -> AbsEventReport.OooO0OO(OooO0oo as AbsEventReport)
            14 -> {
                val manager = OooO0oo as FragmentManager
                val last = manager.fragments.lastOrNull() // 获取最后一个Fragment
                // An empty fragment list commits nothing; otherwise the last fragment is shown,
                // capped at RESUMED and committed even after state has been saved.
                last?.let {
                    manager.beginTransaction().apply {
                        show(last)
                        setMaxLifecycle(
                            last, Lifecycle.State.RESUMED
                        )
                        commitAllowingStateLoss()
                    }
                }
            }
            15 -> {
                val fragment = OooO0oo as LoginHomeFragment
                // binding!! throws NullPointerException if the binding is null when this runs.
                KeyboardHelper.showSoftInput(fragment.binding!!.inputView)
            }
            else -> {
                val fragment = OooO0oo as VerifyCodeFragment
                // The keyboard is shown only when some child of the container holds focus.
                if (fragment.binding!!.container.focusedChild != null) {
                    KeyboardHelper.showSoftInput(fragment.binding!!.container.focusedChild)
                }
            }
        }
    }
}
