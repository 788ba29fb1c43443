package com.zalmeza.sanaig.ui.main.message

import com.zalmeza.sanaig.library.model.User

/** A favourites load step: succeed (with the list once it came), or failed with throwable. */
data class FavContactViewState(
    val succeed: Boolean,
    val throwable: Throwable? = null,
    val data: List<User>? = null,
)
