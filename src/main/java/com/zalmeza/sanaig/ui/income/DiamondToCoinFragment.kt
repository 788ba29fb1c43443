/*
 * Shows the screen for exchanging a diamond amount into coins: it reads the amount passed in the
 * fragment arguments, shows it with the diamond label, and lays out the coin options in a
 * two-column grid. The title bar, item clicks and the view model's coinListLiveData are each wired
 * to a handler built with this fragment. After the view is set up, a loading state is shown and
 * one request is started on the IO scheduler through CoinSummaryHandler. Its result goes to
 * DiamondToCoinResultHandler and its error to a second handler, both built with the view model.
 */
package com.zalmeza.sanaig.ui.income

import app.analytics2.AnalyticsTracker
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.camera.core.impl.OooOO0_2
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.OooO0o_2
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.income.adapter.DiamondToCoinAdapter
import com.zalmeza.sanaig.ui.income.adapter.DiamondToCoinItemDecoration
import com.zalmeza.sanaig.ui.income.adapter.setup
import dagger.hilt.android.AndroidEntryPoint
import app.base.LiveDataDispatcher
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import autodispose2.autoDispose
import app.model.HumeUtils

@AndroidEntryPoint
class DiamondToCoinFragment : Hilt_DiamondToCoinFragment() {

    val viewModel: DiamondToCoinViewModel by viewModels()
    val adapter by lazy { DiamondToCoinAdapter(mutableListOf()) }
    /**
     * Keeps "0.0" unless the arguments hold a non-null "amount" string.
     */
    private var amount: String = "0.0"

    /**
     * Looks the view up again on every access, so it can only be read between view creation and
     * destruction, since requireView throws outside that window.
     */
    private val titleTextView get() =
        requireView().findViewById<CommonTitleBar>(R.id.titleBar).centerCustomView.findViewById<TextView>(
            com.netease.yunxin.nertc.ui.R.id.tv_nav_title
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The stored amount is replaced only when both the arguments bundle and its "amount" entry
        // exist.
        arguments?.let {
            it.getString("amount")?.let { a ->
                amount = a
            }
        }

        val amountTextView = requireView().findViewById<TextView>(R.id.tv_exchange_amount)
        amountTextView.text = HumeUtils.buildAmountSpan(amount, getString(R.string.diamond), 42f)

        titleTextView.text = getString(R.string.exchange_coin_title)

        // Two spans per row, so the coin options show as two columns.
        val layoutManager = GridLayoutManager(getContext(), 2)
        requireView().findViewById<RecyclerView>(R.id.rc_diamond_coin).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rc_diamond_coin)
            .addItemDecoration(DiamondToCoinItemDecoration())
        // Runs the adapter's setup extension before the adapter is attached to the list.
        adapter.setup()
        requireView().findViewById<RecyclerView>(R.id.rc_diamond_coin).adapter = adapter

        requireView().findViewById<CommonTitleBar>(R.id.titleBar).setListener(OooOO0_2(19, this))
        adapter.setOnItemClickListener(OooO0o_2(18, this))
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and do not pile
        // up across view recreations.
        viewModel.coinListLiveData.observe(viewLifecycleOwner, LiveDataDispatcher(4, this))
        showLoading()
        // Observable.just(Unit) emits a single item on an IO thread, and flatMap turns that item
        // into the actual request.
        val request = Observable.just(Unit).subscribeOn(Schedulers.io())
            .flatMap(CoinSummaryHandler(viewModel))
        // autoDispose(viewModel) ends the subscription with the view model's scope rather than the
        // view's.
        request.autoDispose(viewModel)
            .subscribe(DiamondToCoinResultHandler(viewModel, 0), OooO0o_2(19, viewModel))
    }

    override fun getLayoutId(): Int = R.layout.fragment_diamond_to_coin

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsTracker.eventTracker
    }

    override fun onResume() {
        super.onResume()
        AnalyticsTracker.eventTracker
    }

    companion object {

        const val NO_REQUEST_CODE = 0
    }
}
