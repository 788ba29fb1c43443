/*
 * Starts WeChat payments and turns Alipay results, delivered as handler messages, into event-bus
 * posts. pay fills a PayReq from a server response and sends it through the shared WeChat API, or
 * posts a client error when WeChat is not installed. AliPayResultHandler posts the order number on
 * success and an error on failure.
 */
package com.zalmeza.sanaig.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelpay.PayReq
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.model.WeChatPayResponse
import logging.Logger2
import com.blankj.utilcode.util.StringUtils as StringRes
import app.wechat.WxApiHolder

object PayHelper {

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    @SuppressLint("HandlerLeak")
    @JvmField
    val handler: AliPayResultHandler = AliPayResultHandler(Looper.getMainLooper())

    fun pay(response: WeChatPayResponse) {
        if (WxApiHolder.wxApi.isWXAppInstalled) {
            val req = PayReq().apply {
                appId = "YOUR_WECHAT_APP_ID"
                partnerId = response.partnerId
                prepayId = response.prepayId
                timeStamp = response.timeStamp
                packageValue = response.packageStr
                nonceStr = response.nonceStr
                sign = response.sign
                extData = response.orderId
            }
            WxApiHolder.wxApi.sendReq(req)
        } else {
            val error = ApiException.ClientError(StringRes.getString(R.string.error_wechat_noinstall))
            LiveEventBus.get("WechatPayFailed", Throwable::class.java).post(error)
        }
    }

    class AliPayResultHandler(looper: Looper) : Handler(looper) {

        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {
            // Only messages with what 1 are handled. obj must be a Map or the cast throws, and
            // missing keys read as empty strings.
            if (msg.what == 1) {
                val result = msg.obj as Map<String?, String?>
                val payResult = PayResult(result)
                val ret = result["result"] ?: ""
                val resultStatus = result["resultStatus"] ?: ""
                // Only status 9000 counts as success; any other value, including an empty one, is
                // reported as failure.
                if (resultStatus == "9000") {
                    Logger2.broadcaster.info("alipay success, $ret")
                    LiveEventBus.get("AliPaySuccess", String::class.java)
                        .post(payResult.outTradeNo)
                } else {
                    Logger2.broadcaster.info("alipay failed, $ret")
                    val error = ApiException.ClientError(StringRes.getString(R.string.error_alipay_pay))
                    LiveEventBus.get("AliPayFailed", Throwable::class.java).post(error)
                }
            }
        }
    }


}
