package com.zalmeza.sanaig.ui.charge

import com.zalmeza.sanaig.library.model.CoinSummary

/** State of the recharge popup: loading, an error, a finished payment, or the balance and the packages to offer. */
open class ChargePopUiState(
    val loading: Boolean = false,
    val error: Throwable? = null,
    val isSuccess: Boolean = false,
    val coins: CoinSummary? = null,
    val products: List<*>? = null,
)

object WeChatPaySuccessEvent : ChargePopUiState(isSuccess = true)

class WeChatPayErrorEvent(error: Throwable) : ChargePopUiState(error = error)

object AliPaySuccessEvent : ChargePopUiState(isSuccess = true)

class AliPayErrorEvent(error: Throwable) : ChargePopUiState(error = error)
