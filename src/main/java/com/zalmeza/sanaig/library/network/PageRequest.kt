package com.zalmeza.sanaig.library.network

import app.helper.MiscHelper
import app.helper.TextBuilder
import app.session.RemoteSettings
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.zalmeza.sanaig.library.model.IncomeMonthlySummary
import com.zalmeza.sanaig.library.model.IsChargeResponse
import com.zalmeza.sanaig.library.model.MonthlySummaryInfo
import com.zalmeza.sanaig.ui.income.InComeMonthlyModel
import com.zalmeza.sanaig.ui.income.InComeMonthlyViewState
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * Request callbacks picked by kind, in the numbering RxCallbackHandler and SwitchCallback share:
 * error mappers (1 and 4 of single requests, 3 of an observable one), the monthly income mapper
 * (12), the charge config and list pairing (9), the charged flag (7), and the buttons of notices
 * that only close them (8, 10, 23, 28, 29).
 */
class PageRequest(val kind: Int) : Function<Any, Any>, BiFunction<Any, Any, Any>, Consumer<Any>,
    OnConfirmListener, OnCancelListener {

    override fun apply(t: Any): Any = when (kind) {
        // One row per month: the n-th income, withdraw and tax entries are the same month.
        12 -> with(t as IncomeMonthlySummary) {
            InComeMonthlyViewState(isLoading = false, list = income.mapIndexed { i, month ->
                InComeMonthlyModel(
                    "${month.year}年${month.month}月", month,
                    withdraw.getOrElse(i) { MonthlySummaryInfo() }, tax.getOrElse(i) { MonthlySummaryInfo() }
                )
            })
        }
        3 -> MiscHelper.errorToObservable<Any>(ApiException, t as Throwable)
        else -> TextBuilder.errorSingle<Any>(ApiException, t as Throwable)
    }

    override fun apply(t1: Any, t2: Any): Any = Pair(t1, t2)

    override fun accept(t: Any) {
        RemoteSettings.remoteStore?.putBoolean("kUserIsCharge", (t as IsChargeResponse).isCharged())
    }

    override fun onConfirm() = Unit

    override fun onCancel() = Unit
}
