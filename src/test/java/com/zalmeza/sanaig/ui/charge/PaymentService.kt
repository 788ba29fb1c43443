package com.zalmeza.sanaig.ui.charge

import backend.Backend
import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.OrderStatus

/**
 * The payment service, which is not rebuilt, as the tests play it: they read the backend stand-in's
 * orders and mark one paid (its coins credited to the buyer) by reaching its state. Only tests do this.
 */
object PaymentService {
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    @Suppress("UNCHECKED_CAST")
    private fun all(): Map<String, Any> = field(Backend, "s").get(Backend).let { field(it, "orders").get(it) } as Map<String, Any>

    /** The orders so far, oldest first. */
    fun orders(): List<OrderInfo> = synchronized(Backend) {
        all().values.map { field(it, "info").get(it) as OrderInfo }.sortedBy { it.orderId.drop(1).toInt() }
    }

    /** The buyer has paid orderId: the order is recharged and its coins are a bill of the buyer's. */
    fun pay(orderId: String) = synchronized(Backend) {
        val order = all().getValue(orderId)
        val info = field(order, "info").get(order) as OrderInfo
        field(order, "info").set(order, info.copy(status = OrderStatus.RECHARGED))
        field(order, "paidAt").setLong(order, System.currentTimeMillis())
        val buyer = field(order, "owner").get(order)
        buyer.javaClass.getDeclaredMethod("gold", Int::class.java, String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(buyer, info.amount.toInt(), "充值", "")
        field(buyer, "charged").setBoolean(buyer, true)
    }
}
