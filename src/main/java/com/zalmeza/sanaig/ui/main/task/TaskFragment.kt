/*
 * Shows a task list in a RecyclerView filled from TaskViewModel.tasks. Once the view exists,
 * onViewCreated sets the title, attaches the adapter, observes the LiveData and wires
 * pull-to-refresh and item clicks, then starts a load. onResume loads again, sets a dark status
 * bar and reports the screen, so on first display two loads are started.
 */
package com.zalmeza.sanaig.ui.main.task

import app.session.ActionDispatcher
import app.analytics2.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.CallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.ui.main.task.adapter.TaskAdapter
import dagger.hilt.android.AndroidEntryPoint
import statusbar.StatusBarUtils

@AndroidEntryPoint
class TaskFragment : Hilt_TaskFragment() {
    override fun getLayoutId() = R.layout.fragment_task

    val pageName = "Task"
    val viewModel: TaskViewModel by viewModels()
    /**
     * The Lazy is kept as a field and adapter delegates to it. One TaskAdapter is built on first
     * use, and because it lives with the fragment rather than the view, it is reattached to each
     * new RecyclerView.
     */
    val taskAdapter = lazy { TaskAdapter() }
    val adapter by taskAdapter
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
        titleView.text = getString(R.string.coupon_left_ff)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.animationEnable = true
        // The observer is bound to viewLifecycleOwner, so it is removed with the view and a
        // recreated view gets exactly one.
        viewModel.tasks.observe(viewLifecycleOwner, CallbackDispatcher(9, this))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(ProfileActionHandler(3, this))
        adapter.setOnItemClickListener(ActionDispatcher(6))
        viewModel.loadTasks()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadTasks()
        StatusBarUtils.setDarkStatusBar(requireActivity().window)
        AnalyticsTracker.trackScreen(pageName, "TaskFragment")
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_VALUE: Int = 0
    }
}
