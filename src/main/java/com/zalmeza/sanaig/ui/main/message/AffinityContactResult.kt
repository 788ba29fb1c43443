package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.model.User

/** Outcome of one contact load: succeed with the users loaded, or the throwable it failed with. */
data class AffinityContactResult(
    val succeed: Boolean,
    val throwable: Throwable? = null,
    val users: List<User>? = null,
)
