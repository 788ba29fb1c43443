/*
 * Gates history loads on the view model's loading flag. As a Predicate it passes a value only
 * while loading is false, and as a Consumer it clears the flag once a view state arrives.
 */
package com.zalmeza.sanaig.ui.mycoin

import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Predicate as o00oO0o_2

class HistoryPollHandler(val model: MyCoinHistoryViewModel) :
    o00oO0o_2<Long>,
    o00Ooo_2<MyCoinHistoryViewModel.MyCoinHistoryViewState> {

    // lets a request through only when none is running
    override fun test(t: Long): Boolean {
        return !model.loading
    }

    override fun accept(t: MyCoinHistoryViewModel.MyCoinHistoryViewState) {
        model.loading = false
    }

}
