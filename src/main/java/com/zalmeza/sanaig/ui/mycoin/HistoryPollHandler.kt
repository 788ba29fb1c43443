package com.zalmeza.sanaig.ui.mycoin

import o00Ooo0o.o00Ooo_2
import o00Ooo0o.o00oO0o_2

class HistoryPollHandler(val model: MyCoinHistoryViewModel) :
    o00oO0o_2<MyCoinHistoryViewModel.MyCoinHistoryViewState>,
    o00Ooo_2<Long> {

    // lets a request through only when none is running
    override fun test(t: Long): Boolean {
        return !model.loading
    }

    /**
     * Runs for each emitted state, so the next loadHistory call is let through again.
     */
    override fun accept(t: MyCoinHistoryViewModel.MyCoinHistoryViewState?) {
        model.loading = false
    }

}
