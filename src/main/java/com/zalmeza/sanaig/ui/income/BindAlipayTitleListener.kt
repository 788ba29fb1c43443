/*
 * Handles the bind-Alipay screen's title bar clicks and the confirm callback of its dialog. On
 * confirm it shows loading and requests Alipay auth info from the API. The request is subscribed
 * under the view model's scope, with two handlers that both get the view model.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import app.ui.callback.CallbackDispatcher
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import autodispose2.autoDispose
import com.zalmeza.sanaig.library.network.model.AlipayAuthReponse
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import com.lxj.xpopup.interfaces.OnConfirmListener

/**
 * 标题栏点击事件 , 确认回调
 */
class BindAlipayTitleListener(private val activity: BindAlipayActivity) :
    CommonTitleBar.OnTitleBarListener,
    OnConfirmListener {


    /**
     *  确认后请求支付宝授权信息
     */
    override fun onConfirm() {
        activity.showLoading()
        val viewModel =
            activity.viewModel

        // A failure goes to RxCallbackHandler(0), and the Single it returns takes over the stream;
        // toObservable allows the two-callback subscribe below.
        val authInfo = ApiHolder.api.getAlipayAuth().onErrorResumeNext(
            RxCallbackHandler(0) as Function<Throwable, Single<AlipayAuthReponse>>
        ).toObservable()

        // autoDispose(viewModel) disposes the subscription when the view model's scope ends.
        authInfo.autoDispose(viewModel)
            .subscribe(
                androidx.camera.core.impl.o00O0O_2(
                    17,
                    viewModel
                ),
                CallbackDispatcher(
                    11,
                    viewModel
                )
            )

    }

    /**
     *  点击事件
     */
    override fun onClicked(view: View?, action: Int, triggerText: String?) {
        // Only action 2 finishes the activity; every other click is ignored.
        if (action == 2) {
            activity.finish()
        }
    }
}
