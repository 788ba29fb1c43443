package com.zalmeza.sanaig.ui.main.feed

import app.analytics2.AnalyticsTracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.usecase.SessionUseCase
import logging.Logger2
import callbacks.FeedClickCallback
import helpers.DateFormats
import kotlin.math.abs
import popup.ConfirmListener
import refresh.RetryListener

internal class FeedRefreshListener(
    private val feedFragment: FeedFragment,
) : RetryListener,
    FeedClickCallback,
    ConfirmListener {
    /**
     * Retrying starts again from the permission request rather than reloading directly.
     */
    override fun onRetry() {
        feedFragment.requestLocationPermission()
    }

    override fun onRefresh(refreshLayout: SmartRefreshLayout) {
        Logger2.broadcaster.debug("Refresh")
        AnalyticsTracker.track("feed_refresh", null)
        // A missing location time counts as 0.
        val locTime = feedFragment.viewModel.locationTime ?: 0L
        // Request a new location when the last one is more than 5 minutes old.
        if (abs(DateFormats.toRelativeMinutes(60000, locTime)) > 5) {
            Logger2.broadcaster.debug("start request location")
            SessionUseCase.instance.requestLocation(LocationCallback(feedFragment))
        } else {
            // The last location is recent enough, so the feed reloads with it instead of asking
            // for a new one.
            feedFragment.viewModel.locationSubject.onNext(Unit)
        }
    }
}
