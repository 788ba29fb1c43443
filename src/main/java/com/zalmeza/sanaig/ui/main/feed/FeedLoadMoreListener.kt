/*
 * Drives feed paging and a popup cancel: a load-more gesture is logged, tracked and signalled to
 * the view model through refreshSubject.
 */
package com.zalmeza.sanaig.ui.main.feed

import app.analytics2.AnalyticsTracker
import app.session.AppPrefs
import com.scwang.smart.refresh.layout.api.RefreshLayout as RefreshContainer
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as LoadMoreListener
import logging.Logger2
import com.lxj.xpopup.interfaces.OnCancelListener as CancelListener

internal class FeedLoadMoreListener(private val feedFragment: FeedFragment) :
    LoadMoreListener,
    CancelListener {
    override fun onLoadMore(refreshLayout: RefreshContainer) {
        Logger2.broadcaster.debug("LoadMore")
        AnalyticsTracker.trackEvent("feed_load_more", null)
        feedFragment.viewModel.refreshSubject.onNext(Unit)
    }

    override fun onCancel() {
        // Storing kUserRejectLocation as true records the refusal before the fragment shows its
        // no-permission state.
        AppPrefs.prefs.put("kUserRejectLocation", true)
        feedFragment.showNoPermission()
    }
}
