package tracking

import org.json.JSONObject

/** The attribution SDK's event API as AnalyticsTracker uses it. */
interface EventTracker {
    fun logEvent(name: String, params: JSONObject)

    fun logPurchase(name: String, count: Int, params: JSONObject)

    fun setUserId(userId: String?)

    fun setUserProperties(properties: Map<String, Any>)

    fun setUserPropertiesJson(properties: JSONObject)
}
