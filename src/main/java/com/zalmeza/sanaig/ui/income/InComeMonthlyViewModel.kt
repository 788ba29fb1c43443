/*
 * Builds monthly income data for the fragment from one trigger emitted on the io scheduler. The
 * trigger passes through InComeMonthlyEventHandler, is flat-mapped by CallbackDispatcher(15,
 * this), and is mapped by PageRequest(12). The subscription is bound to this view model.
 */
package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import app.ui.callback.CallbackDispatcher
import autodispose2.autoDispose
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.PageRequest
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import repository.IncomeRepository

class InComeMonthlyViewModel(
    val repository: IncomeRepository
) : BaseViewModel() {

    /**
     * InComeMonthlyFragment observes this; no line in this class sets it directly.
     */
    val dataLive: MutableLiveData<InComeMonthlyViewState> = MutableLiveData()

    fun loadData() {

        // Turn a single trigger into the monthly income state and deliver it while this view model is alive
        val trigger = Observable.just(Unit)
            .subscribeOn(Schedulers.io())
        val mapped = trigger.doOnNext(
            InComeMonthlyEventHandler(this)
        ).flatMap { CallbackDispatcher(15, this).apply(it) as Observable<Any> }
        val request = mapped.map(
            PageRequest(12)
        )
        // Disposed with this view model's scope, so a load is dropped if the view model is
        // cleared.
        request.autoDispose(this)
            .subscribe(com.luck.picture.lib.OooO0o_2(22, this))

    }

}
