/*
 * Lists income history records in a RecyclerView inside a SmartRefreshLayout. It observes the view
 * model's historyState and wires the refresh and load-more listeners to handlers built with this
 * fragment. On every view creation it resets the view model's paging fields and loads the first
 * batch.
 */
package com.zalmeza.sanaig.ui.income

import android.os.Bundle
import android.view.View
import androidx.camera.core.impl.o00O0O_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.CallbackDispatcher
import com.netease.nim.uikit.business.session.module.input.OooO0o_2
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.adapter.InComeHistoryAdapter
import com.zalmeza.sanaig.ui.income.adapter.setup
import dagger.hilt.android.AndroidEntryPoint

/**
 * 收益历史列表
 */
@AndroidEntryPoint
class InComeHistoryFragment : Hilt_InComeHistoryFragment() {

    val adapter: InComeHistoryAdapter by lazy {
        InComeHistoryAdapter()
    }

    val viewModel: InComeHistoryViewModel by viewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setup()
        // Observed through viewLifecycleOwner, so the observer is dropped when the view is
        // destroyed while the view model lives on.
        viewModel.historyState.observe(viewLifecycleOwner, OooO0o_2(5, this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(
            o00O0O_2(
                19, this
            )
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(CallbackDispatcher(12, this))

        showLoading()
        // The view model outlives the view. Without this reset of hasMore, the item list and the
        // timestamp, a recreated view would continue from the old items and position instead of
        // starting over at timestamp 0.
        viewModel.hasMore = true
        viewModel.historyItems.clear()
        viewModel.timestamp = 0L
        viewModel.loadHistory()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_income_history
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val NO_REQUEST_CODE = 0
    }
}
