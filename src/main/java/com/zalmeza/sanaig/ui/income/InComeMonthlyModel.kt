/*
 * Holds one titled month's income, withdrawal and tax summaries for the monthly list.
 */
package com.zalmeza.sanaig.ui.income

import com.zalmeza.sanaig.library.model.MonthlySummaryInfo

data class InComeMonthlyModel(
    val title: String,
    val income: MonthlySummaryInfo,
    val withdraw: MonthlySummaryInfo,
    val tax: MonthlySummaryInfo
)
