/*
 * View state for the diamond-to-coin screen; each handler here sets one field and leaves the
 * others null.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.DiamondToCoinItem

data class DiamondToCoinViewState(
    val error: Throwable? = null,
    val list: List<DiamondToCoinItem>? = null,
    val coinSummary: CoinSummary? = null
)
