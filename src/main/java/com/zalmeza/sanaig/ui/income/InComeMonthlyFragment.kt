/*
 * Shows monthly income in a RecyclerView inside a pull-to-refresh layout. When the view is
 * created, the fragment disables load-more, attaches and sets up the adapter, and observes the
 * view model's dataLive on the view lifecycle. It then installs a refresh listener and starts the
 * first load, so the observer is always in place before any data arrives.
 */
package com.zalmeza.sanaig.ui.income

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.adapter.InComeMonthlyAdapter
import com.zalmeza.sanaig.ui.income.adapter.setup
import com.zalmeza.sanaig.ui.income.CallbackDispatcher as DefaultObserver
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InComeMonthlyFragment :
    Hilt_InComeMonthlyFragment() {

    companion object {
        const val INITIAL_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_income_monthly
    }


    /**
     * Created with an empty list on first access; this one instance is attached to the
     * RecyclerView and then set up.
     */
    val adapter by lazy {
        InComeMonthlyAdapter(mutableListOf())
    }

    /**
     * Scoped to this fragment, so the view model survives configuration changes while the fragment
     * lives.
     */
    val viewModel by viewModels<InComeMonthlyViewModel>()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // setNoMoreData(true) stops load-more, so new data comes only from pull-to-refresh.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setNoMoreData(true)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            // The qualifier is needed because inside run, adapter means the RecyclerView's own
            // property.
            adapter = this@InComeMonthlyFragment.adapter
        }

        adapter.setup()

        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed, even if the
        // fragment remains.
        viewModel.dataLive.observe(viewLifecycleOwner, DefaultObserver(2, this))

        // Listener of the refresh layout
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(com.luck.picture.lib.OooO0o_2(21, this))
        viewModel.loadData()

    }

}
