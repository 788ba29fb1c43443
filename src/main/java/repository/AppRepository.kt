package repository

import com.zalmeza.sanaig.library.network.ApiHolder

/** Coin wallet orders: one per pay channel, and the order's state; errors as the app's ApiException. */
class AppRepository {
    /** An Alipay order for the package. */
    fun prepareOrder(productId: String) = ApiHolder.api.createAlipayOrder(productId).mapError()

    /** A WeChat order for the package. */
    fun createOrder(productId: String) = ApiHolder.api.createWechatOrder(productId).mapError()

    fun getChargeOrder(orderId: String) = ApiHolder.api.getOrderInfo(orderId).mapError()
}
