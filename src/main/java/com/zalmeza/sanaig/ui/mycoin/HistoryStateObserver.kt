/*
 * Consumer for MyCoinHistoryViewModel: index 0 marks a load as started, and any other index posts
 * the value as the view state.
 */
package com.zalmeza.sanaig.ui.mycoin

import io.reactivex.rxjava3.functions.Consumer as RxConsumer

class HistoryStateObserver(
    @JvmField val viewModel: MyCoinHistoryViewModel,
    @JvmField val index: Int
) : RxConsumer<Any> {

    override fun accept(value: Any) {
        when (index) {
            0 -> viewModel.loading = true
            else -> viewModel.state.postValue(value as MyCoinHistoryViewModel.MyCoinHistoryViewState)
        }
    }
}
