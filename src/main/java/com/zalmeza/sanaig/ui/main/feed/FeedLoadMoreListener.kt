package com.zalmeza.sanaig.ui.main.feed

import app.analytics2.AnalyticsTracker
import app.session.AppPrefs
import refreshapi.RefreshContainer
import refresh.LoadMoreListener
import logging.Logger2
import popup.CancelListener

internal class FeedLoadMoreListener(private val feedFragment: FeedFragment) :
    LoadMoreListener,
    CancelListener {
    override fun onLoadMore(refreshLayout: RefreshContainer) {
        Logger2.broadcaster.debug("LoadMore")
        AnalyticsTracker.track("feed_load_more", null)
        feedFragment.viewModel.refreshSubject.onNext(Unit)
    }

    /**
     * Stores the refusal under kUserRejectLocation before showing the no-permission view.
     */
    override fun onCancel() {
        AppPrefs.instance.putBoolean("kUserRejectLocation", true)
        feedFragment.showNoPermission()
    }
}
