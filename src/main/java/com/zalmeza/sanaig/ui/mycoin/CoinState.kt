package com.zalmeza.sanaig.ui.mycoin

import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.CoinSummary

/** State of the coin page: an error, or the balance and the recharge packages. */
data class CoinState(
    val error: Throwable? = null,
    val summary: CoinSummary? = null,
    val chargeInfos: List<ChargeInfo>? = null,
)
