/*
 * Gathers the outcome of a charge payment into one LiveData. Four observers are registered forever
 * on the LiveEventBus channels for WeChat and Alipay success and failure. Each one turns its bus
 * event into a ChargePopUiState and posts it to payResultLiveData. onCleared removes those same
 * observer instances, so the bus keeps no reference once the view model is gone. The two subjects
 * pass pay responses to the screen that hands them to the pay SDKs.
 */
package com.zalmeza.sanaig.ui.charge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalmeza.sanaig.base.BaseViewModel
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import com.zalmeza.sanaig.library.network.model.WeChatPayResponse
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject
import repository.ChargeRepository

@HiltViewModel
class ChargePopViewModel @Inject constructor(
    val repository: ChargeRepository
) : BaseViewModel() {
    var payMethod: String? = null
    /**
     * Set by the activity when it was opened with chargeSource "2". When true, a failed payment
     * also closes the popup.
     */
    var isSpecialCharge = false

    /**
     * A PublishSubject delivers a response only to subscribers present when it is emitted, so the
     * activity must subscribe before anything emits.
     */
    val alipayResponseSubject = PublishSubject.create<AlipayResponse>()

    val weChatPayResponseSubject = PublishSubject.create<WeChatPayResponse>()
    val payResultLiveData = MutableLiveData<ChargePopUiState>()

    /**
     * postValue lets bus callbacks and background Rx chains post from any thread. Observers
     * receive the value on the main thread, and if several values are posted before that runs,
     * only the last is delivered.
     */
    fun postPayResult(uiState: ChargePopUiState) {
        payResultLiveData.postValue(uiState)
    }

    private val wechatPaySuccessObserver = Observer<String> {
        postPayResult(WeChatPaySuccessEvent)
    }

    /**
     * Wraps the bus throwable as the cause of a RuntimeException with a fixed message, so
     * observers always get the same error type.
     */
    private val wechatPayFailedObserver = Observer<Throwable> {
        postPayResult(
            WeChatPayErrorEvent(
                RuntimeException(
                    "支付失败",
                    it
                )
            )
        )
    }

    // Both pay channels report success through the same observer.
    private val aliPaySuccessObserver = wechatPaySuccessObserver

    private val aliPayFailedObserver = Observer<Throwable> {
        postPayResult(
            WeChatPayErrorEvent(
                RuntimeException(
                    "支付失败",
                    it
                )
            )
        )
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay active until onCleared
     * removes them.
     */
    init {
        LiveEventBus.get("WechatPaySuccess", String::class.java).observeForever(wechatPaySuccessObserver)
        LiveEventBus.get("WechatPayFailed", Throwable::class.java).observeForever(wechatPayFailedObserver)
        LiveEventBus.get("AliPaySuccess", String::class.java).observeForever(aliPaySuccessObserver)
        LiveEventBus.get("AliPayFailed", Throwable::class.java).observeForever(aliPayFailedObserver)
    }

    /**
     * Removal needs the exact instances added in init. aliPaySuccessObserver is the same object as
     * wechatPaySuccessObserver, so it is removed from each channel it was added to.
     */
    override fun onCleared() {
        super.onCleared()
        LiveEventBus.get("WechatPaySuccess", String::class.java).removeObserver(wechatPaySuccessObserver)
        LiveEventBus.get("WechatPayFailed", Throwable::class.java).removeObserver(wechatPayFailedObserver)
        LiveEventBus.get("AliPaySuccess", String::class.java).removeObserver(aliPaySuccessObserver)
        LiveEventBus.get("AliPayFailed", Throwable::class.java).removeObserver(aliPayFailedObserver)
    }
}
