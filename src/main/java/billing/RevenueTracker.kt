package billing

import logging.Logger2

/** Purchase attribution (a service not run here): each purchase is written to the log. */
object RevenueTracker {
    fun trackPurchase(itemName: String, itemId: String, method: String, amount: String) =
        Logger2.info("purchase $itemName ($itemId) by $method: $amount")
}
