package com.zalmeza.sanaig.ui.mycoin

import androidx.lifecycle.MutableLiveData
import billlist.BillGroup
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.ui.main.profile.audio.ErrorStateMapper
import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import io.reactivex.rxjava3.internal.operators.observable.Oooo000_2
import io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2
import repository.AppRepository

/**
 * Pages through coin history using lastId as the cursor; the same instance is shared with
 * HistoryPollHandler.
 */
class MyCoinHistoryViewModel(val repository: AppRepository) : BaseViewModel() {

    data class MyCoinHistoryViewState(
        val error: Throwable? = null,
        val sections: List<BillGroup>? = null,
        val reload: Boolean = false
    )

    /**
     * HistoryPollHandler.test reads this flag and its accept clears it. While it stays true, every
     * later loadHistory call is filtered out.
     */
    var loading = false
    var lastId = 0L
    var paused = false
    val state = MutableLiveData<MyCoinHistoryViewState>()
    val sections = arrayListOf<BillGroup>()

    fun loadHistory() {
        // the request is skipped while a previous one is still running
        val request = OooOOO_2(
            Oooo000_2(o00Ooo00.Oooo000_2.OooO(lastId), HistoryPollHandler(this))
                .OooOOO(o00o0000.OooO0O0_2.OooO0O0),
            HistoryConsumer(this, 0)
        ).OooO0oO(HistoryLoader(this, 0))
        val withFallback = o0ooOOo_2(request, ErrorStateMapper(3, this))
        o000OOo.OooO0OO_2.OooO0o0(this)
            .OooO00o(OooOOO_2(withFallback, HistoryPollHandler(this)))
            .OooO0OO(HistoryConsumer(this, 1))
    }
}
