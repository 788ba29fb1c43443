package com.netease.nim.uikit.business.session.module.input

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import autodispose2.autoDispose
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.ui.income.BindWechatActivity
import com.zalmeza.sanaig.ui.income.BindWechatViewState
import com.zalmeza.sanaig.ui.income.InComeHistoryFragment
import com.zalmeza.sanaig.ui.income.InComeHistoryViewState
import com.zalmeza.sanaig.ui.login.LoginHomeFragment
import com.zalmeza.sanaig.ui.main.profile.AffinityState
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.mycoin.CoinState
import com.zalmeza.sanaig.ui.mycoin.MyCoinViewModel

/**
 * Observers of screen state and app events, picked by kind: a WeChat auth code binds the account
 * (4) or logs in (10); the income history page (5), the affinity a profile keeps for its call
 * button (14), a failed Alipay payment (15).
 */
class OooO0o_2<T>(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : Observer<T> {
    override fun onChanged(value: T) {
        when (OooO0oO) {
            4 -> {
                val model = (OooO0oo as BindWechatActivity).viewModel
                val state = model.resultLiveData as MutableLiveData<BindWechatViewState>
                ApiHolder.api.authWechat(value as String)
                    .onErrorResumeNext { io.reactivex.rxjava3.core.Single.error(ApiException.fromThrowable(it)) }
                    .autoDispose(model)
                    .subscribe({ state.postValue(BindWechatViewState(bindSuccess = true)) },
                        { state.postValue(BindWechatViewState(error = it)) })
            }
            5 -> {
                val fragment = OooO0oo as InComeHistoryFragment
                val state = value as InComeHistoryViewState
                fragment.dismissLoading()
                fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
                    finishRefresh()
                    finishLoadMore()
                }
                state.error?.let { ToastUtils.showShort(it.message) }
                // The sections hold every day so far (a page's first bill may join the last day),
                // so they replace the list; an empty later page changes nothing.
                state.sections?.let { if (state.reload || it.isNotEmpty()) fragment.adapter.setList(it) }
            }
            // The code goes the way of a WeChat login in the login view model.
            10 -> (OooO0oo as LoginHomeFragment).viewModelLazy.birthdaySubject.onNext(value as String)
            // The call button checks this affinity against the required one.
            14 -> (OooO0oo as ProfileActivity).affinity = (value as AffinityState?)?.affinity
            else -> (OooO0oo as MyCoinViewModel).postState(CoinState(error = value as Throwable))
        }
    }
}
