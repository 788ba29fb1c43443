/*
 * Holds one month's amount and its RMB amount, with zero or "0" defaults.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class MonthlySummaryInfo(
    val year: Int = 0,
    val month: Int = 0,
    val amount: String = "0",
    @o0000Ooo_2("amount_rmb") val amountRMB: String = "0"
)
