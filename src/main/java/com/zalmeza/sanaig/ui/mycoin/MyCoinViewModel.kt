/*
 * Holds the recharge payment state shared with MyCoinHomeFragment: two subjects that carry Alipay
 * and WeChat pay responses, a LiveData for the pay result, and observers for four LiveEventBus
 * channels of payment success and failure. The observers are registered with observeForever in
 * init, so they have no lifecycle owner and must be removed by hand in onCleared. Each
 * registration needs a matching removal with the same observer object. postState uses postValue,
 * so it can be called from a background thread.
 */
package com.zalmeza.sanaig.ui.mycoin

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import com.zalmeza.sanaig.library.network.model.WeChatPayResponse
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver as PaySuccessObserver
import com.zalmeza.sanaig.ui.income.CallbackDispatcher as PayFailureObserver
import io.reactivex.rxjava3.subjects.PublishSubject
import repository.AppRepository

class MyCoinViewModel(val repository: AppRepository) : BaseViewModel() {
    val alipayResponseSubject = PublishSubject.create<AlipayResponse>()
    val weChatPaySubject = PublishSubject.create<WeChatPayResponse>()
    val payResult = MutableLiveData<CoinState>()
    val wechatSuccessObserver = PaySuccessObserver(8, this) as Observer<String>
    val wechatFailedObserver = PayFailureObserver(10, this) as Observer<Throwable>
    /**
     * The same object as wechatSuccessObserver, so one instance listens to both success channels,
     * and removing it by either name detaches it.
     */
    val aliPaySuccessObserver = wechatSuccessObserver

    val aliPayFailedObserver = com.netease.nim.uikit.business.session.module.input.OooO0o_2<Throwable>(15, this)
    var payMethod: String? = null
    var paying = false

    init {
        LiveEventBus.get("WechatPaySuccess", String::class.java)
            .observeForever(aliPaySuccessObserver)
        LiveEventBus.get("WechatPayFailed", Throwable::class.java)
            .observeForever(wechatFailedObserver)
        LiveEventBus.get("AliPaySuccess", String::class.java).observeForever(aliPaySuccessObserver)
        LiveEventBus.get("AliPayFailed", Throwable::class.java).observeForever(aliPayFailedObserver)
    }

    fun postState(state: CoinState) {
        payResult.postValue(state)
    }

    /**
     * Without these removals the forever-registered observers would keep this view model reachable
     * after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get("WechatPaySuccess", String::class.java)
            .removeObserver(wechatSuccessObserver)
        LiveEventBus.get("WechatPayFailed", Throwable::class.java)
            .removeObserver(wechatFailedObserver)
        LiveEventBus.get("AliPaySuccess", String::class.java).removeObserver(aliPaySuccessObserver)
        LiveEventBus.get("AliPayFailed", Throwable::class.java).removeObserver(aliPayFailedObserver)

    }

}
