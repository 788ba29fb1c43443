/*
 * Posts charge-popup states by type. Types 0 and 1 forward a received ChargePopUiState unchanged,
 * and any other type expects a String id and posts a loading state. A value of another class
 * throws ClassCastException.
 */
package com.zalmeza.sanaig.ui.charge

import io.reactivex.rxjava3.functions.Consumer as RxConsumer

// `type` selects which of the shared stream callbacks this instance acts as
class ChargeStateConsumer(private val viewModel: ChargePopViewModel, private val type: Int) :
    RxConsumer<Any> {
    override fun accept(t: Any) {
        when (type) {
            0 -> {
                viewModel.postPayResult(t as ChargePopUiState)
            }

            1 -> {
                viewModel.postPayResult(t as ChargePopUiState)
            }

            else -> {
                t as String
                viewModel.postPayResult(ChargePopUiState(loading = true))
            }
        }
    }
}
