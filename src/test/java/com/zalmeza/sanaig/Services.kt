package com.zalmeza.sanaig

import backend.Backend
import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.OrderStatus
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.model.WithDrawResponse
import com.zalmeza.sanaig.library.network.model.WithDrawStatus

/**
 * The services that are not rebuilt (payment, face verification, payouts), as the tests play them:
 * they read the backend stand-in's orders and accounts and set the outcome the service would give
 * (an order paid, its coins credited to the buyer; the real-name check passed; a withdrawal
 * completed) by reaching its state. The stand-in has no hook for these: only tests set them.
 */
object Services {
    private fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }

    @Suppress("UNCHECKED_CAST")
    private fun all(name: String): Map<String, Any> = field(Backend, "state").get(Backend).let { field(it, name).get(it) } as Map<String, Any>

    /** The orders so far, oldest first. */
    fun orders(): List<OrderInfo> = synchronized(Backend) {
        all("orders").values.map { field(it, "info").get(it) as OrderInfo }.sortedBy { it.orderId.drop(1).toInt() }
    }

    /** The buyer has paid orderId: the order is recharged and its coins are a bill of the buyer's. */
    fun pay(orderId: String) = synchronized(Backend) {
        val order = all("orders").getValue(orderId)
        val info = field(order, "info").get(order) as OrderInfo
        field(order, "info").set(order, info.copy(status = OrderStatus.RECHARGED))
        field(order, "paidAt").setLong(order, System.currentTimeMillis())
        val buyer = field(order, "owner").get(order)
        buyer.javaClass.getDeclaredMethod("gold", Int::class.java, String::class.java, String::class.java).apply { isAccessible = true }
            .invoke(buyer, info.amount.toInt(), "充值", "")
        field(buyer, "charged").setBoolean(buyer, true)
    }

    /** The stand-in's state of account id (its class is private to the stand-in). */
    fun account(id: String): Any = synchronized(Backend) { all("accounts").getValue(id) }

    /** The real-name check passes user id under name (face verification). */
    fun passRealName(id: String, name: String) = synchronized(Backend) {
        val a = account(id)
        field(a, "user").set(a, (field(a, "user").get(a) as User).copy(realNameAuth = true))
        field(a, "realName").set(a, name)
    }

    /** The withdraw orders so far. */
    fun payouts(): List<WithDrawResponse> = synchronized(Backend) { all("payouts").values.map { field(it, "info").get(it) as WithDrawResponse } }

    /** The payout service completes every withdraw order. */
    fun completePayouts() = synchronized(Backend) { payouts().forEach { it.status = WithDrawStatus.COMPLETE } }
}
