/*
 * Nearby tab. On view creation it wires the list, refresh and load-more, observes the view model's
 * uiState, and asks for fine location. A granted permission, whether found at once, on resume or
 * after the explanation popup, hides the no-permission view, shows loading and requests a location
 * fix through LocationCallback; showNoPermission brings that view back.
 */
package com.zalmeza.sanaig.ui.main.feed

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.session.AppPrefs
import app.ui.events.ClickHandler
import com.blankj.utilcode.util.PermissionUtils
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseFragment
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import com.zalmeza.sanaig.usecase.SessionUseCase
import repository.FeedRepository

/**
 * Nearby tab: cards of users around the current location. Without the location permission it
 * explains why it is needed, and shows the no-permission view when refused.
 */
class FeedFragment : BaseFragment() {
    val viewModel: FeedViewModel by viewModels { FeedViewModelFactory(FeedRepository()) }
    val adapter = FeedAdapter()
    /**
     * Lets onResume tell whether the grant was already handled, so the location is not requested
     * again on every resume.
     */
    var locationGranted = false

    override fun getLayoutId() = R.layout.fragment_feed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One FeedRefreshListener serves pull-to-refresh, taps on card children and the
        // open-location button's retry.
        val listener = FeedRefreshListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Only child views registered here reach the child click listener, so taps on the greet
        // button are delivered.
        adapter.addChildClickViewIds(R.id.iv_hit)
        adapter.setOnItemChildClickListener(listener)
        adapter.setOnItemLongClickListener(FeedItemClickListener(this))
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(listener)
            setOnLoadMoreListener(FeedLoadMoreListener(this@FeedFragment))
        }
        view.findViewById<View>(R.id.button_open_location).setOnClickListener { listener.onRetry() }
        viewModel.uiState.observe(viewLifecycleOwner, ResultDispatchObserver(5, this))
        requestLocationPermission()
    }

    /** Back from the settings with the permission given, the feed loads. */
    override fun onResume() {
        super.onResume()
        // Handles a permission granted outside the app, such as in system settings, while this
        // screen was paused.
        if (!locationGranted && PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            onLocationPermissionResult(true)
        }
    }

    /**
     * Asks for the location permission after telling what it is for. The first refusal is stored
     * (kUserRejectLocation); asking again later stores nothing.
     */
    fun requestLocationPermission() {
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            onLocationPermissionResult(true)
            return
        }
        val rejected = AppPrefs.prefs.getBoolean("kUserRejectLocation")
        // Confirm goes to FeedRefreshListener; cancel goes to FeedItemClickListener after a stored
        // refusal, otherwise to FeedLoadMoreListener.
        XPopup.Builder(requireContext()).asConfirm(
            getString(R.string.Tip), getString(R.string.feed_location_tip), null, null, FeedRefreshListener(this),
            if (rejected) FeedItemClickListener(this) else FeedLoadMoreListener(this), false, R.layout.popup_confirm,
        ).show()
    }

    fun onLocationPermissionResult(granted: Boolean) {
        locationGranted = granted
        // The no-permission view is hidden before the location request, so a later
        // showNoPermission is the only way it comes back.
        requireView().findViewById<View>(R.id.layout_no_permission).visibility = View.GONE
        showLoading()
        SessionUseCase.instance.requestLocation(LocationCallback(this))
    }

    fun showNoPermission() {
        dismissLoading()
        // findCachedViewById returns null once the view is gone, and the ?. then skips the change.
        findCachedViewById(R.id.layout_no_permission)?.visibility = View.VISIBLE
    }

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    companion object {
        const val defaultIndex = 0
    }
}
