package com.zalmeza.sanaig.utils

import org.json.JSONObject

/** An Alipay app-pay result map; outTradeNo is the order number in its "result" JSON (null when absent). */
class PayResult(result: Map<String?, String?>) {
    val outTradeNo: String? = runCatching {
        JSONObject(result["result"].orEmpty()).getJSONObject("alipay_trade_app_pay_response").getString("out_trade_no")
    }.getOrNull()
}
