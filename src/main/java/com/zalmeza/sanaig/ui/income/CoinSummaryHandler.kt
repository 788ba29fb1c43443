package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.network.ApiRepository
import functions.Consumer
import functions.Function

class CoinSummaryHandler(
    private val model: DiamondToCoinViewModel
) : Function,
    Consumer<CoinSummary> {
    override fun accept(data: CoinSummary) {
        // This state carries only the summary, so its list is null.
        model.coinListLiveData.postValue(DiamondToCoinViewState(coinSummary = data))
    }

    // the upstream value is ignored; it only triggers loading the coin summary
    override fun apply(t: Any): Any {
        val api = (model.repository.service as ApiRepository).getCoinSummary()
        // result!! throws when the response has no result, so that call fails.
        return api.map { it.result!! }
    }

}
