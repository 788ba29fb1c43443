/*
 * Guards home loads: test lets an event through only while isLoading is false, and accept clears
 * the flag when a home state arrives.
 */
package com.zalmeza.sanaig.ui.income

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class InComeHomeLoadResetHandler(
    private val viewModel: InComeHomeViewModel
) : Consumer<Any>, Predicate<Any> {

    override fun accept(t: Any) {
        val state = t as InComeHomeViewModel.InComeHomeViewState
        viewModel.isLoading = false
    }

    override fun test(t: Any): Boolean {
        return !viewModel.isLoading
    }
}
