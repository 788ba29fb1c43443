package com.zalmeza.sanaig.library.network

import com.lxj.xpopup.interfaces.OnCancelListener
import com.zalmeza.sanaig.library.model.G2Bill
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import logging.Logger2

/**
 * Network callbacks picked by kind: 2 reports a failed request; 4 lets only a settled call bill
 * through (an unsettled one fails, so the request is retried); 18 keeps the app interval ticking
 * until onBackground sends -1; 9 is a cancel button that only closes its notice.
 */
class NetworkCallbacks(val kind: Int) : Consumer<Any>, Function<Any, Any>, Predicate<Any>, OnCancelListener {
    override fun accept(t: Any) {
        Logger2.report(t)
    }

    override fun apply(t: Any): Any {
        val bill = t as G2Bill
        if (!bill.isSettled) throw ApiException.BillCalculationPending
        return bill
    }

    override fun test(t: Any): Boolean = t != -1L

    override fun onCancel() = Unit
}
