package com.zalmeza.sanaig.ui.av

/** Outcome of loading a call's bill: success, or the error it failed with. */
data class BillState(val success: Boolean, val error: Throwable? = null)
