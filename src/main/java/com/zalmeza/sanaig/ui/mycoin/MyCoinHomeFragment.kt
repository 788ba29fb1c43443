/*
 * Shows the coin recharge screen: a list of charge options with a footer inflated from
 * layout_check_income, a title bar, and the wiring between the view and MyCoinViewModel.
 * onViewCreated first sets up the list and subscribes to the view model's Alipay and WeChat
 * response subjects for the view's lifetime. It then observes payResult, shows the loading state
 * and starts the request for the charge options. That request runs on the io scheduler and passes
 * a filter and a pre-step. Its outcome is mapped through a fallback and ends in a consumer bound
 * to the view model's lifetime.
 */
package com.zalmeza.sanaig.ui.mycoin

import app.analytics2.AnalyticsTracker as EventLogger
import app.base.LiveDataDispatcher as PayStateObserver
import app.session.ActionDispatcher as NetworkConsumer
import app.ui.callback.CallbackDispatcher as ResponseConsumer
import autodispose2.autoDispose
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.RxCallbackHandler as ErrorFallback
import com.zalmeza.sanaig.ui.main.message.TitleBarClickListener
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler as ChargeItemClickListener
import com.zalmeza.sanaig.ui.mycoin.CoinRechargeFlow as CoinRequestMapper
import com.zalmeza.sanaig.ui.mycoin.OrderChargeFlow as CoinCallbacks
import com.zalmeza.sanaig.ui.mycoin.PayResultHandler as CoinConsumer
import com.zalmeza.sanaig.ui.mycoin.adapter.ReChargeAdapter
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_my_coin.*

@AndroidEntryPoint
class MyCoinHomeFragment : Hilt_MyCoinHomeFragment() {
    val viewModel by viewModels<MyCoinViewModel>()
    // Looked up through the title bar's custom center view on each read, so it is only valid while
    // the fragment's view exists.
    private val titleView get() = titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    // Inflated lazily with rc_charge as parent but not attached, since attachToRoot is false; the
    // adapter adds it as a footer. Being lazy, the same view instance is kept for the life of the
    // fragment object.
    val footerView by lazy {
        LayoutInflater.from(requireContext())
            .inflate(
                R.layout.layout_check_income,
                rc_charge,
                false
            )
    }
    val chargeAdapter by lazy { ReChargeAdapter(arrayListOf()) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coin
    }

    /** A view of this fragment's layout, for the state observers; null without a view. */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = getString(R.string.recharge)
        rc_charge.adapter = chargeAdapter
        // INVISIBLE rather than GONE, so the footer keeps its space in the list while hidden.
        footerView.visibility = View.INVISIBLE
        chargeAdapter.addFooterView(footerView)
        titleBar.setListener(TitleBarClickListener(5, this))
        // Payment responses arrive through the view model's subjects. Both subscriptions are bound
        // to the view's lifecycle.
        viewModel.alipayResponseSubject.autoDispose(viewLifeScopeProvider)
            .subscribe(ResponseConsumer(29, this))
        // This subscription and the Alipay one above end when the view's lifecycle scope ends, not
        // when the view model is cleared.
        viewModel.weChatPaySubject.autoDispose(viewLifeScopeProvider)
            .subscribe(NetworkConsumer(25))
        chargeAdapter.setOnItemClickListener(ChargeItemClickListener(5, this))
        viewModel.payResult.observe(viewLifecycleOwner, PayStateObserver(12, this))
        showLoading()
        // loads the charge options
        val coinViewModel = viewModel
        val request = Observable.just(Unit).subscribeOn(Schedulers.io())
            .filter(CoinCallbacks(coinViewModel, 0))
            .doOnNext(CoinConsumer(coinViewModel, 0))
            .flatMap(CoinRequestMapper(coinViewModel, 0))
        // Each outcome passes through ErrorFallback before doOnNext and the final consumer, so
        // those steps receive its mapped value rather than the raw response.
        val withFallback = request.map(ErrorFallback(14) as Function<Any, Any>)
        // Bound to the view model rather than the view, so the request keeps running if the view
        // is destroyed before the response arrives.
        withFallback.doOnNext(CoinCallbacks(coinViewModel, 1))
            .autoDispose(coinViewModel)
            .subscribe(CoinConsumer(coinViewModel, 1))
    }

    override fun onResume() {
        super.onResume()
        EventLogger.eventTracker
    }

    override fun onPause() {
        super.onPause()
        EventLogger.eventTracker
    }
}
