package com.zalmeza.sanaig.ui.main.feed

import com.zalmeza.sanaig.library.model.FeedInfo

/**
 * One emission of the feed: isReset refills the list from the cached first page, isRefresh
 * replaces the list with a first page, otherwise list is appended; hasMore tells whether another
 * page can be loaded.
 */
data class FeedListState(
    val error: Throwable? = null,
    val isRefresh: Boolean = false,
    val hasMore: Boolean = false,
    val isReset: Boolean = false,
    val list: List<FeedInfo>? = null,
)
