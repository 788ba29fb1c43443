package com.zalmeza.sanaig.ui.newuser

import com.zalmeza.sanaig.library.model.FeedInfo

/** The cards loaded for the new user, or the error the load ended with. */
data class NewUserListState(val error: Throwable? = null, val list: List<FeedInfo>? = null)
