/*
 * Collects the feed screen's user actions: retrying and confirming both lead toward the location
 * permission, pull-to-refresh decides whether a new location is needed, and the greet button on a
 * card is handed to ActionClickListener.
 */
package com.zalmeza.sanaig.ui.main.feed

import app.analytics2.AnalyticsTracker
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ui.click.ActionClickListener
import app.ui.events.ClickHandler
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.zalmeza.sanaig.usecase.SessionUseCase
import logging.Logger2
import com.scwang.smart.refresh.layout.listener.OnRefreshListener as FeedClickCallback
import com.blankj.utilcode.util.TimeUtils as DateFormats
import kotlin.math.abs
import com.lxj.xpopup.interfaces.OnConfirmListener as ConfirmListener
import refresh.RetryListener

internal class FeedRefreshListener(
    val feedFragment: FeedFragment,
) : RetryListener,
    FeedClickCallback,
    ConfirmListener,
    OnItemChildClickListener {
    override fun onRetry() {
        feedFragment.requestLocationPermission()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        Logger2.broadcaster.debug("Refresh")
        AnalyticsTracker.trackEvent("feed_refresh", null)
        // A missing locationTime counts as 0, so the span to now is huge and a new location is
        // always requested. getTimeSpanByNow with unit 60000 gives minutes, negative for past
        // times, hence abs: a location taken 3 minutes ago gives -3, abs 3, which is not above 5.
        val locTime = feedFragment.viewModel.locationTime ?: 0L
        // Request a new location when the last one is more than 5 minutes old.
        if (abs(DateFormats.getTimeSpanByNow(locTime, 60000)) > 5) {
            Logger2.broadcaster.debug("start request location")
            SessionUseCase.instance.requestLocation(LocationCallback(feedFragment))
        } else {
            // A recent location is reused: only locationSubject is signalled, with no new request.
            feedFragment.viewModel.locationSubject.onNext(Unit)
        }
    }

    /** Confirming the explanation asks for the location permission. */
    override fun onConfirm() {
        ClickHandler(11, feedFragment).onClick(null)
    }

    /** The greet button: ActionClickListener kind 1 sends the greeting of the card's user. */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ActionClickListener(1, adapter.recyclerView.findContainingViewHolder(view)!!, adapter).onClick(view)
    }
}
