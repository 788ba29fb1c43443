package repository

import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.OrderStatus
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import io.reactivex.rxjava3.core.Observable

/**
 * Recharge popup requests: an order per pay channel and the order's state. The last Alipay order
 * is kept, so the popup can check it when the pay app hands back to it. Errors come as the app's ApiException.
 */
class ChargeRepository {
    private var alipayOrderId = ""

    fun alipay(productId: String): Observable<AlipayResponse> =
        ApiHolder.api.createAlipayOrder(productId).mapError().doOnNext { alipayOrderId = it.orderId }

    fun weChatPay(productId: String) = ApiHolder.api.createWechatOrder(productId).mapError()

    fun getChargeOrder(orderId: String) = ApiHolder.api.getOrderInfo(orderId).mapError()

    /** The id of the last Alipay order, "" when none was made. */
    fun loadIapChargeInfo() = alipayOrderId

    /** The order once it is recharged; nothing while it is unpaid or when there is no order. */
    fun loadAliPayResult(orderId: String): Observable<OrderInfo> =
        if (orderId.isEmpty()) Observable.empty()
        else getChargeOrder(orderId).filter { it.status == OrderStatus.RECHARGED }
}
