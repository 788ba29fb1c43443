package com.zalmeza.sanaig.ui.setting

import io.reactivex.rxjava3.internal.operators.observable.o0OOO0o_2
import o00Ooo0o.oo000o_2
import o00Ooo0o.o00Ooo_2

class ViewModelCallback(
    val viewModel: SettingViewModel,
    val kind: Int
) : oo000o_2, o00Ooo_2 {

    /**
     * Posts loading = true; any input other than Unit makes the cast throw.
     */
    override fun accept(o: Any?) {
        val ignored = o as Unit
        val model = viewModel
        model.resultLiveData.postValue(SettingViewState(loading = true))
    }

    /**
     * Every kind handles errors the same way: loading ends and the Throwable is posted with
     * updated = true.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        0 -> {
            val e = o as Throwable
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = false, error = e, updated = true))
            o0OOO0o_2.OooO0oO
        }
        else -> {
            val e = o as Throwable
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = false, error = e, updated = true))
            o0OOO0o_2.OooO0oO
        }
    }
}
