package com.zalmeza.sanaig.ui.mycoin

import analytics.EventLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import callbacks.ResponseConsumer
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.ErrorFallback
import com.zalmeza.sanaig.library.network.NetworkConsumer
import com.zalmeza.sanaig.ui.main.message.TitleBarClickListener
import com.zalmeza.sanaig.ui.main.profile.ChargeItemClickListener
import com.zalmeza.sanaig.ui.mycoin.adapter.ReChargeAdapter
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.internal.operators.observable.OooOOO_2
import io.reactivex.rxjava3.internal.operators.observable.Oooo000_2
import io.reactivex.rxjava3.internal.operators.observable.o0ooOOo_2
import kotlinx.android.synthetic.main.fragment_my_coin.*
import observers.PayStateObserver

@AndroidEntryPoint
class MyCoinHomeFragment : Hilt_MyCoinHomeFragment() {
    val viewModel by viewModels<MyCoinViewModel>()
    /**
     * Looked up inside the title bar's custom centre view, so it must not be touched before
     * onViewCreated.
     */
    private val titleView by lazy { titleBar.centerCustomView.findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title) }
    /**
     * Inflated against rc_charge only for its layout params. It is not attached here because the
     * adapter adds it as a footer.
     */
    private val footerView by lazy {
        LayoutInflater.from(requireContext())
            .inflate(
                R.layout.layout_check_income,
                rc_charge,
                false
            )
    }
    private val chargeAdapter by lazy { ReChargeAdapter(arrayListOf()) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_coin
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = getString(R.string.recharge)
        rc_charge.adapter = chargeAdapter
        // The footer is added hidden. INVISIBLE keeps its space in the list, unlike GONE.
        footerView.visibility = View.INVISIBLE
        chargeAdapter.addFooterView(footerView)
        titleBar.setListener(TitleBarClickListener(5, this))
        // Payment responses arrive through the view model's subjects. Both subscriptions are bound
        // to lifecycleOwner.
        o000OOo.OooO0OO_2.OooO0o0(lifecycleOwner).OooO00o(viewModel.alipayResponseSubject)
            .OooO0OO(ResponseConsumer(29, this))
        o000OOo.OooO0OO_2.OooO0o0(lifecycleOwner).OooO00o(viewModel.weChatPaySubject)
            .OooO0OO(NetworkConsumer(25))
        chargeAdapter.setOnItemClickListener(ChargeItemClickListener(5, this))
        // viewLifecycleOwner drops this observer when the view is destroyed, even though the
        // fragment and view model outlive it.
        viewModel.payResult.observe(viewLifecycleOwner, PayStateObserver(12, this))
        showLoading()
        // loads the charge options
        val coinViewModel = viewModel
        val request = OooOOO_2(
            Oooo000_2(
                o00Ooo00.Oooo000_2.OooO(Unit).OooOOO(o00o0000.OooO0O0_2.OooO0O0),
                CoinCallbacks(coinViewModel, 0)
            ),
            CoinConsumer(coinViewModel, 0)
        ).OooO0oO(CoinRequestMapper(coinViewModel, 0))
        val withFallback = o0ooOOo_2(request, ErrorFallback(14))
        o000OOo.OooO0OO_2.OooO0o0(coinViewModel)
            .OooO00o(OooOOO_2(withFallback, CoinCallbacks(coinViewModel, 1)))
            .OooO0OO(CoinConsumer(coinViewModel, 1))
    }

    override fun onResume() {
        super.onResume()
        EventLogger.tracker
    }

    override fun onPause() {
        super.onPause()
        EventLogger.tracker
    }
}
