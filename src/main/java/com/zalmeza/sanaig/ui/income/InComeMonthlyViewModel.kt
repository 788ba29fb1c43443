package com.zalmeza.sanaig.ui.income

import androidx.lifecycle.MutableLiveData
import app.ui.callback.CallbackDispatcher
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.PageRequest
import repository.IncomeRepository

class InComeMonthlyViewModel(
    val repository: IncomeRepository
) : BaseViewModel() {

    val dataLive: MutableLiveData<InComeMonthlyViewState> = MutableLiveData()

    /**
     * Each call builds and subscribes a new chain, so a refresh repeats the whole load.
     */
    fun loadData() {

        // Turn a single trigger into the monthly income state and deliver it while this view model is alive
        val trigger = o00Ooo00.Oooo000_2.OooO(Unit)
            .OooOOO(o00o0000.OooO0O0_2.OooO0O0)
        val mapped = io.reactivex.rxjava3.internal.operators.observable.OooOOO_2(
            trigger,
            InComeMonthlyEventHandler(this)
        ).OooO0oO(CallbackDispatcher(15, this))
        val request = io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2(
            mapped,
            PageRequest(12)
        )
        // The subscription is tied to this view model, not to the fragment that called loadData.
        o000OOo.OooO0OO_2.OooO0o0(this).OooO00o(request)
            .OooO0OO(com.luck.picture.lib.OooO0o_2(22, this))

    }

}
