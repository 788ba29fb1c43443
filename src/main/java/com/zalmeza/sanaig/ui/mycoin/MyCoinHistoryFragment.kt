package com.zalmeza.sanaig.ui.mycoin

import app.analytics2.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.CallbackDispatcher
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioMultiHandler
import com.zalmeza.sanaig.ui.mycoin.adapter.CoinHistoryAdapter
import dagger.hilt.android.AndroidEntryPoint
import app.base.LiveDataDispatcher

@AndroidEntryPoint
class MyCoinHistoryFragment : Hilt_MyCoinHistoryFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_coin_history

    /** A view of this fragment's layout, for the state observers; null without a view. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)
    val viewModel: MyCoinHistoryViewModel by viewModels()
    val adapter by lazy { CoinHistoryAdapter() }
    /**
     * Resolved on each access through requireView(), so it must not be read before the view
     * exists.
     */
    val titleView get() =
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(
            com.netease.yunxin.nertc.ui.R.id.tv_nav_title
        )
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = getString(R.string.coins_history)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setList(null)
        requireView().findViewById<CommonTitleBar>(R.id.titleBar)
            .setListener(ProfileActionHandler(4, this))
        // Bound to viewLifecycleOwner so state updates stop once the view is destroyed.
        viewModel.state.observe(
            viewLifecycleOwner, LiveDataDispatcher(
                11,
                this
            )
        )
        // Two separate handlers are attached to the refresh layout: a refresh starts over, a load
        // more goes on from the last bill.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(
            CallbackDispatcher(
                28,
                this
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(ProfileAudioMultiHandler(2, this))
        // The loading indicator is shown before the request starts, so it covers the whole first
        // load.
        showLoading()
        // The view model outlives this view. Its sections are emptied and paused and lastId
        // are reset here, so a recreated view does not load on top of the previous data.
        viewModel.run {
            paused = true
            sections.clear()
            lastId = 0
            loadHistory()
        }
    }
    override fun onResume() {
        super.onResume()
        // Accesses the shared reporter; the value itself is not used.
        AnalyticsTracker.eventTracker
    }

    override fun onPause() {
        super.onPause()
        // Accesses the shared reporter; the value itself is not used.
        AnalyticsTracker.eventTracker
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
