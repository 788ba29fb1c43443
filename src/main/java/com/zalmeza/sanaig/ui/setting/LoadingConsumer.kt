/*
 * Posts a loading state from doOnNext when the Unit trigger passes, before the request starts.
 * Both kinds act the same. postValue is needed because the chain runs on an io thread.
 */
package com.zalmeza.sanaig.ui.setting

import io.reactivex.rxjava3.functions.Consumer as o00Ooo_2

class LoadingConsumer(
    val viewModel: SettingViewModel,
    val kind: Int
) : o00Ooo_2<Any> {

    override fun accept(o: Any) = when (kind) {
        0 -> {
            val ignored = o as Unit
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = true))
            Unit
        }
        else -> {
            val ignored = o as Unit
            val model = viewModel
            model.resultLiveData.postValue(SettingViewState(loading = true))
            Unit
        }
    }
}
