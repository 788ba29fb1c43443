/*
 * Defaults describe a loading state with no error and no list yet.
 */
package com.zalmeza.sanaig.ui.income

data class InComeMonthlyViewState(val isLoading: Boolean = true, val error: Throwable? = null, val list: List<InComeMonthlyModel>? = null)
