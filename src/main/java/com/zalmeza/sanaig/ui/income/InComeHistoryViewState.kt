/*
 * Holds one history result: an error, date sections, or a reload flag.
 */
package com.zalmeza.sanaig.ui.income

import app.bill.DateSection

data class InComeHistoryViewState (
    val error: Throwable? = null,
    val sections: List<DateSection>? = null,
    val reload: Boolean = false
)
