/*
 * Popup screen, opened by router path, that runs the charge flow. It wires the view model's two
 * pay subjects to the Alipay and WeChat SDKs. It closes itself when payResultLiveData reports
 * success, or failure for a special charge. onCreate attaches every subscriber and observer before
 * starting the loading chains, so no emission is missed. loadData runs again on each new intent,
 * after the router arguments are re-injected.
 */
package com.zalmeza.sanaig.ui.charge

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import autodispose2.autoDispose
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zalmeza.sanaig.R
import app.session.ActionDispatcher
import app.wechat.WxApiHolder
import com.luck.picture.lib.compress.OooO00o_2
import com.zalmeza.sanaig.utils.PayHelper
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

@AndroidEntryPoint
@Route(path = "/app/popup/charge")
class ChargePopupActivity : Hilt_ChargePopupActivity() {

    @Autowired(name = "imId")
    @JvmField
    var imId: String? = null

    /**
     * Only the value "2" is checked. It marks the charge as special.
     */
    @Autowired(name = "chargeSource")
    @JvmField
    var chargeSource: String? = null

    @Autowired(name = "chargeTitle")
    @JvmField
    var chargeTitle: String? = null

    var cancelable = true

    // Cleared when a payment starts, so closing the popup then leaves this screen open.
    var enableSwipe = true

    override fun getLayoutId() = R.layout.activity_popup_charge

    fun isDismissOnTouchOutside(): Boolean = true

    val viewModel: ChargePopViewModel by viewModels()

    /**
     * Runs on the io scheduler: the result of loadIapChargeInfo feeds loadAliPayResult, and each
     * value that emits posts AliPaySuccessEvent, which closes the popup. Any error in either step
     * is replaced by an empty stream, so a failure posts nothing and ends the chain. The chain is
     * disposed with the view model, not the activity.
     */
    fun loadData() {
        val model = viewModel
        Observable.just(Unit)
            .subscribeOn(Schedulers.io())
            .map {
                model.repository.loadIapChargeInfo()
            }
            .flatMap {
                model.repository.loadAliPayResult(it)
            }
            .onErrorResumeNext {
                Observable.empty()
            }
            .autoDispose(model)
            .subscribe {
                model.postPayResult(AliPaySuccessEvent)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A plain string comparison: null or any value other than "2" leaves isSpecialCharge
        // false.
        if (chargeSource == "2") {
            viewModel.isSpecialCharge = true
        }

        // Bound to the activity's scope provider, so responses stop reaching this screen once that
        // scope ends.
        viewModel.alipayResponseSubject
            .autoDispose(scopeProvider)
            .subscribe {
                // The Alipay SDK pays the order string off the main thread; PayHelper's handler posts its answer.
                Thread(OooO00o_2(this, it, 4, PayHelper)).start()
            }

        viewModel.weChatPayResponseSubject
            .autoDispose(scopeProvider)
            .subscribe {
                // Without WeChat no request can go out: PayHelper posts the failure the view model observes.
                if (!WxApiHolder.wxApi.isWXAppInstalled) return@subscribe PayHelper.pay(it)
                // Builds an API instance for the response's own app id rather than reusing
                // WxApiHolder.wxApi. The request copies each signed field from the server
                // response, and packageValue is the fixed value the WeChat pay request expects.
                WXAPIFactory.createWXAPI(this, it.appid, false).apply {
                    val req = PayReq()
                    req.appId = it.appid
                    req.partnerId = it.partnerId
                    req.prepayId = it.prepayId
                    req.nonceStr = it.nonceStr
                    req.packageValue = "Sign=WXPay"
                    req.timeStamp = it.timeStamp
                    req.sign = it.sign
                    sendReq(req)
                }
            }

        // Success from either channel closes the popup. An error closes it only for a special
        // charge; otherwise the popup stays open. Other states are left to the second observer
        // below.
        viewModel.payResultLiveData.observe(this) {
            when (it) {
                AliPaySuccessEvent, WeChatPaySuccessEvent -> {
                    finish()
                }

                is WeChatPayErrorEvent, is AliPayErrorEvent -> {
                    if (viewModel.isSpecialCharge) {
                        finish()
                    }
                }

                else -> Unit
            }
        }

        // The packages popup, a finished payment and errors are shown by ResultDispatchObserver(2).
        viewModel.payResultLiveData.observe(this, ResultDispatchObserver(2, this))
        // Loading first, then the balance and the packages.
        Observable.just(Unit).subscribeOn(Schedulers.io())
            .doOnNext(ChargeLoadingConsumer(viewModel, 0))
            .flatMap(AlipayResultHandler(viewModel, 0))
            .map(ActionDispatcher(2))
            .autoDispose(viewModel)
            .subscribe(ChargeStateConsumer(viewModel, 0))

        // Started last, once every subscriber and observer above is attached.
        loadData()
    }

    /**
     * Re-injects the router fields from the new intent before loading again. isSpecialCharge is
     * not recomputed here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        ARouter.getInstance().inject(this)
        loadData()
    }

    companion object {
        const val NO_FLAG = 0
    }
}
