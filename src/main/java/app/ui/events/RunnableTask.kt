/*
 * Runs deferred work, with `type` picking the branch and `target` and `data` cast to the pair that
 * branch expects. Type 0 re-enables paging when the list's end is not fully shown. Types 2 to 6
 * each forward the pair to a static method on the target's class. Every other type delivers a
 * location result.
 */
package app.ui.events

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule as ContactOnlineCallback
import com.luck.picture.lib.PictureSelectorActivity
import com.netease.lava.api.model.RTCAudioProcessingParam
import com.netease.lava.nertc.impl.NERtcImpl
import com.netease.nimlib.n.c.b
import com.netease.nimlib.n.e_2
import com.netease.nimlib.n.g
import com.netease.nimlib.net.trace.TraceRoute
import com.netease.yunxin.report.sdk.ReportManager
import com.zalmeza.sanaig.utils.LocationHelper
import com.zalmeza.sanaig.utils.LocationResult
import kotlin.jvm.internal.Ref

class RunnableTask(val type: Int, val target: Any?, val data: Any?) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val loadMoreModule = target as ContactOnlineCallback
                val manager = data as RecyclerView.LayoutManager
                // A LinearLayoutManager is required. With 20 items and last fully visible position
                // 19, 19 + 1 == 20 and nothing changes. At position 12, 13 != 20 and load-more is
                // enabled. With no items, -1 + 1 == 0 also leaves it unchanged.
                if ((manager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() + 1 != manager.itemCount) {
                    // This task only ever sets the flag to true and never clears it.
                    loadMoreModule.isEnableLoadMore = true
                }
            }
            1 -> {
                // PictureSelector's audio-dialog task is private to the library; nothing builds
                // this type, so the task is only matched to its screen.
                target as PictureSelectorActivity?
                data as String?
            }
            2 -> {
                // Types 2 to 6 share one shape: the static method receives the target and the data
                // as they are.
                NERtcImpl.OooO0Oo(target as NERtcImpl?, data as RTCAudioProcessingParam?)
            }
            3 -> {
                e_2.OooO0Oo(target as e_2?, data as b?)
            }
            4 -> {
                g.OooO0O0(target as g?, data as String?)
            }
            5 -> {
                TraceRoute.OooO0O0(target as TraceRoute?, data as String?)
            }
            6 -> {
                ReportManager.OooO00o(target as ReportManager?, data as String?)
            }
            else -> {
                val locationHelper = target as LocationHelper
                // The result is read from the ref when the task runs, not when it is built.
                val owner = data as Ref.ObjectRef<LocationResult>
                val locationResult = owner.element

                // The flag is cleared before the listener is called, so the listener sees locating
                // as finished; with no listener only the flag changes.
                locationHelper.isLocating = false
                locationHelper.listener?.onLocationResult(locationResult)
            }
        }
    }
}
