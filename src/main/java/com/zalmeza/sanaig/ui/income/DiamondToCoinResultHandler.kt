/*
 * An RxJava Consumer that posts either the loaded exchange list or an error to the view model's
 * live data, chosen by the callbackType fixed at construction.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import io.reactivex.rxjava3.functions.Consumer

class DiamondToCoinResultHandler(
    private val model: DiamondToCoinViewModel,
    private val callbackType: Int
) : Consumer<Any> {
    override fun accept(data: Any) {
        // type 0 delivers the loaded list, any other type a failure
        when (callbackType) {
            0 -> {
                // The casts are unchecked, so callbackType must match the payload or a
                // ClassCastException is thrown.
                val list = data as List<DiamondToCoinItem>
                model.coinListLiveData.postValue(DiamondToCoinViewState(list = list))
            }
            else -> {
                val error = data as Throwable
                model.coinListLiveData.postValue(DiamondToCoinViewState(error = error))
            }
        }
    }

}
