package repository

import com.zalmeza.sanaig.library.network.ApiException
import com.zalmeza.sanaig.library.network.ApiHolder
import io.reactivex.rxjava3.core.Observable

/** Coin wallet orders: one per pay channel, and the order's state; errors as the app's ApiException. */
class AppRepository {
    /** An Alipay order for the package. */
    fun prepareOrder(productId: String) = ApiHolder.api.createAlipayOrder(productId).mapError()

    /** A WeChat order for the package. */
    fun createOrder(productId: String) = ApiHolder.api.createWechatOrder(productId).mapError()

    fun getChargeOrder(orderId: String) = ApiHolder.api.getOrderInfo(orderId).mapError()

    private fun <T : Any> Observable<T>.mapError() = onErrorResumeNext { Observable.error<T>(ApiException.fromThrowable(it)) }
}
