package com.luck.picture.lib

import android.view.View
import androidx.lifecycle.MutableLiveData
import app.ui.action.DialogClickHandler
import app.ui.callback.CallbackDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.lxj.xpopup.interfaces.OnCancelListener
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.auth.RealNameAuthActivity
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewModel
import com.zalmeza.sanaig.ui.income.BindAlipayViewState
import com.zalmeza.sanaig.ui.income.CoinSummaryHandler
import com.zalmeza.sanaig.ui.income.DiamondToCoinFragment
import com.zalmeza.sanaig.ui.income.DiamondToCoinViewModel
import com.zalmeza.sanaig.ui.income.DiamondToCoinViewState
import com.zalmeza.sanaig.ui.income.InComeMonthlyFragment
import com.zalmeza.sanaig.ui.income.InComeMonthlyViewModel
import com.zalmeza.sanaig.ui.income.InComeMonthlyViewState
import com.zalmeza.sanaig.ui.login.VerifyCodeFragment
import com.zalmeza.sanaig.ui.main.message.FavContactFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import repository.mapError

/**
 * Callbacks of several screens picked by kind, acting on [OooO0oo]: the result of the real-name
 * check run outside the app (10, [OooO0o]); the recharge-limit unlock request (15); failures of
 * the Alipay binding (16) and of the diamond exchange (19); the monthly income state (22); a
 * diamond item exchanged (18), a favourite to stop following after a long press (28), the monthly income
 * reloaded (21); "another number" on the phone-taken notice (25).
 */
class OooO0o_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : Consumer<Any>,
    Function<Any, ObservableSource<Any>>, OnItemClickListener, OnItemLongClickListener, OnRefreshListener,
    OnCancelListener {

    /** An app launched for the check leaves its result waiting: the screen asks on return. */
    fun OooO0o(result: Map<String, String>) {
        val activity = OooO0oo as RealNameAuthActivity
        when {
            result["isInWaitingState"] == "true" -> activity.pendingSubmit = true
            result.isEmpty() -> activity.dismissLoading()
            else -> RealNameAuthActivity.startCertification(activity)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        when (OooO0oO) {
            16 -> ((OooO0oo as BindAlipayViewModel).resultLiveData as MutableLiveData<BindAlipayViewState>)
                .postValue(BindAlipayViewState(error = t as Throwable))
            19 -> (OooO0oo as DiamondToCoinViewModel).coinListLiveData.postValue(DiamondToCoinViewState(error = t as Throwable))
            else -> (OooO0oo as InComeMonthlyViewModel).dataLive.postValue(t as InComeMonthlyViewState)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): ObservableSource<Any> = (ApiHolder.api.unlockRechargeLimit() as Observable<Any>)
        .onErrorResumeNext { CallbackDispatcher(9, OooO0oo as UnLockRechargeLimitViewModel).apply(it) as ObservableSource<Any> }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = OooO0oo as DiamondToCoinFragment
        val model = fragment.viewModel
        fragment.showLoading()
        ApiHolder.api.exchangeDiamond((adapter.data[position] as DiamondToCoinItem).id)
            .mapError()
            .subscribeOn(Schedulers.io())
            .subscribe(CoinSummaryHandler(model), OooO0o_2(19, model))
    }

    /** A long press offers to stop following the contact. */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val fragment = OooO0oo as FavContactFragment
        CustomAlertDialog(fragment.requireContext()).apply {
            addItem("取消关注", DialogClickHandler(fragment, position, adapter.data[position]!!, 2))
            show()
        }
        return true
    }

    override fun onRefresh(refreshLayout: RefreshLayout) = (OooO0oo as InComeMonthlyFragment).viewModel.loadData()

    override fun onCancel() {
        (OooO0oo as VerifyCodeFragment).parentFragmentManager.popBackStack()
    }
}
