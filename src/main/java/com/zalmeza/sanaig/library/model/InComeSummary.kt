/*
 * Turns Gson-parsed balance strings into one-decimal figures for display, falling back to "0.0"
 * when a string is not a number.
 */
package com.zalmeza.sanaig.library.model

import java.math.BigDecimal

import com.google.gson.annotations.SerializedName as o0000Ooo_2

data class InComeSummary(
    @o0000Ooo_2("total_balance")
    private val totalBalance: String,
    @o0000Ooo_2("frozen_balance")
    private val frozenBalance: String,
    @o0000Ooo_2("income_today")
    val incomeToday: String
) {
    /**
     * 可提现的
     */
    fun getAvailableBalance(): String {
        // Available is total minus frozen, rounded half up: "10.25" minus "3" gives "7.3".
        return kotlin.runCatching {
            val decimal = BigDecimal(totalBalance)
                .subtract(BigDecimal(frozenBalance))
            decimal.setScale(1, BigDecimal.ROUND_HALF_UP).toString()
        }.getOrDefault("0.0")
    }

    /**
     * 待处理
     */
    fun getPendingBalance(): String {
        return kotlin.runCatching {
            val subtract =
                BigDecimal(frozenBalance).subtract(BigDecimal(incomeToday))
            // Pending is frozen minus today's income, floored at "0.0": frozen "5", income "8"
            // gives "0.0".
            return if (subtract.signum() < 0) {
                "0.0"
            } else {
                subtract.setScale(1, BigDecimal.ROUND_HALF_UP).toString()
            }
        }.getOrDefault("0.0")
    }
}
