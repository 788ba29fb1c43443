/*
 * Serves the location streams as both an error fallback and a loading consumer. apply posts an
 * error state with loading off and returns an empty Observable, so onErrorResumeNext completes the
 * stream instead of failing it. Kind 0 and all other kinds behave the same. accept requires a Unit
 * and posts a loading state.
 */
package com.zalmeza.sanaig.ui.setting

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2
import io.reactivex.rxjava3.functions.Function as oo000o_2

class ViewModelCallback(
    val viewModel: SettingViewModel,
    val kind: Int
) : oo000o_2<Any, Observable<Any>>, o00Ooo_2<Any> {

    override fun accept(o: Any) {
        val ignored = o as Unit
        val model = viewModel
        model.resultLiveData.postValue(SettingViewState(loading = true))
    }

    override fun apply(o: Any): Observable<Any> = when (kind) {
        0 -> {
            val e = o as Throwable
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = false, error = e, updated = true))
            Observable.empty()
        }
        else -> {
            val e = o as Throwable
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = false, error = e, updated = true))
            Observable.empty()
        }
    }
}
