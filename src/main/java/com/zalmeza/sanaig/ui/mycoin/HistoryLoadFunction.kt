package com.zalmeza.sanaig.ui.mycoin

import androidx.constraintlayout.core.state.OooO0o_2
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.SwitchCallback

import io.reactivex.rxjava3.internal.operators.observable.o0OO00O_2
import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2

import rxfunctions.RxFunction

/**
 * index 0: loads the coin history page before the given timestamp,
 * any other index: handles a load error.
 */
class HistoryLoadFunction(
    @JvmField val viewModel: MyCoinHistoryViewModel,
    @JvmField val index: Int
) : RxFunction<Any, Any> {
    override fun apply(value: Any): Any {
        when (index) {
            0 -> {
                // Any value other than a Long throws ClassCastException here.
                var before = value as Long
                // 0 means the first page, starting from now
                if (before == 0L) {
                    before = System.currentTimeMillis()
                }
                val history = ApiHolder.instance.apiService().getCoinHistory(before)
                    .flatMap(OooO0o_2(21))
                val mapped = o0OO00O_2(history, SwitchCallback(1))
                // Request errors come back into this class with index 1, which takes the error
                // branch below.
                return o0OO00O_2(mapped, HistoryLoadFunction(viewModel, 1))
            }
            else -> {
                val throwable = value as Throwable
                // The loading flag is cleared before the error state is posted.
                viewModel.loading = false
                viewModel.state.postValue(MyCoinHistoryViewModel.ViewState(6, throwable, null, false))
                return o0OOO0o_2.OooO0oO
            }
        }
    }
}
