/*
 * Two RxJava callbacks for the diamond-to-coin screen: accept posts a fetched coin summary as view
 * state, and apply replaces any upstream value with the repository's exchange list.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

class CoinSummaryHandler(
    private val model: DiamondToCoinViewModel
) : Function<Any, Observable<List<DiamondToCoinItem>>>,
    Consumer<CoinSummary> {
    override fun accept(data: CoinSummary) {
        // The posted state leaves list and error null.
        model.coinListLiveData.postValue(DiamondToCoinViewState(coinSummary = data))
    }

    // the upstream value is ignored; it only triggers loading the items to exchange
    override fun apply(t: Any): Observable<List<DiamondToCoinItem>> {
        return model.repository.diamondToCoinList()
    }

}
