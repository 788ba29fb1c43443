/*
 * Sends app events and user profile changes to an optional event tracker and to a profile tracker.
 * trackEvent adds a session gender value to the caller's params. It forwards only log_in, register
 * and purchase, and also reports purchase to RevenueTracker. updateUserProfile sets or clears the
 * user id and gender on ProfileTrackerHolder.instance and eventTracker. eventTracker is set from
 * outside; while it is null its calls are skipped, but profile and revenue reporting still run.
 */
package app.analytics2

import billing.RevenueTracker
import com.zalmeza.sanaig.library.model.User
import config.AppConfig
import logging.Logger2
import org.json.JSONObject
import app.session.UserSession
import tracking.EventTracker
import tracking.ProfileTrackerHolder

object AnalyticsTracker {

    /**
     * Every use goes through ?., so while this is null, events and profile updates meant for it
     * are dropped.
     */
    var eventTracker: EventTracker? = null

    /**
     * Events named here get user_id added to the merged map, and only purchase goes on to any
     * reporting.
     */
    val checkoutEvents = listOf("begin_checkout", "purchase", "show_checkout")

    fun trackEvent(eventName: String?, params: Map<String, Any>?) {
        val standardParams = mutableMapOf<String, Any>()
        
        val userInfo = UserSession.getUserInfo()
        // Gender falls back to an empty string when there is no session, user or gender. A
        // caller's gender entry merged below overwrites it.
        val genderValue = userInfo?.user?.gender?.value ?: ""
        standardParams["gender"] = genderValue
        
        params?.forEach { (key, value) ->
            try {
                standardParams[key] = value
            } catch (e: Throwable) {
                Logger2.error(e)
            }
        }
        
        try {
            // log_in and register forward only method and a fixed is_success of yes. org.json
            // removes a key put with null, so a missing method is left out of the JSON.
            if (eventName == "log_in") {
                val jsonParams = JSONObject().apply {
                    put("method", standardParams["method"])
                    put("is_success", "yes")
                }
                eventTracker?.logEvent("log_in", jsonParams)
            } else if (eventName == "register") {
                val jsonParams = JSONObject().apply {
                    put("method", standardParams["method"])
                    put("is_success", "yes")
                }
                eventTracker?.logEvent("register", jsonParams)
            }
            
            if (eventName in checkoutEvents) {
                standardParams["user_id"] = UserSession.getUserId()
                
                when (eventName) {
                    "begin_checkout", "purchase" -> {
                        if (eventName == "purchase") {
                            // A purchase whose value is missing or not a Double throws here. The
                            // outer catch logs it, and neither RevenueTracker nor eventTracker
                            // receives that purchase.
                            val revenue = standardParams["value"] as Double
                            val itemName = standardParams["item_name"]?.toString() ?: ""
                            val itemId = standardParams["item_id"]?.toString() ?: ""
                            val method = standardParams["method"]?.toString() ?: ""
                            RevenueTracker.trackPurchase(
                                itemName,
                                itemId,
                                method,
                                AppConfig.formatAmount(revenue)
                            )
                            
                            // Example: item_name Coins, item_id c1, method card and value 6.0 give
                            // content_name Coins, content_id c1, payment_channel card and
                            // currency_amount AppConfig.formatAmount(6.0).
                            val jsonParams = JSONObject().apply {
                                put("content_type", "coin")
                                put("content_name", standardParams["item_name"]?.toString() ?: "")
                                put("content_id", standardParams["item_id"]?.toString() ?: "")
                                put("content_num", 1)
                                put("payment_channel", standardParams["method"]?.toString() ?: "")
                                put("currency", "CNY")
                                put("is_success", "yes")
                                put("currency_amount", AppConfig.formatAmount(revenue))
                            }
                            eventTracker?.logPurchase("purchase", 1, jsonParams)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            Logger2.error(e)
        }
    }

    fun trackScreen(screenName: String, customScreenName: String?) {
    }

    fun updateUserProfile(user: User?) {
        val genderValue = user?.gender?.value ?: ""
        val profileTracker = ProfileTrackerHolder.instance
        
        // Both branches make the same three updates in the same order (id, profile map, profile
        // JSON), so the two trackers stay in step. A null user clears the id and blanks gender.
        if (user != null) {
            profileTracker.setUserId(user.id)
            eventTracker?.setUserId(user.id)
            
            val profile = hashMapOf<String, Any>("gender" to genderValue)
            profileTracker.setProfile(profile)
            eventTracker?.setUserProperties(profile)
            
            val profileJson = JSONObject().apply {
                put("gender", genderValue)
            }
            profileTracker.setProfileJson(profileJson)
            eventTracker?.setUserPropertiesJson(profileJson)
        } else {
            profileTracker.setUserId(null)
            eventTracker?.setUserId(null)
            
            val profile = hashMapOf<String, Any>("gender" to "")
            profileTracker.setProfile(profile)
            eventTracker?.setUserProperties(profile)
            
            val profileJson = JSONObject().apply {
                put("gender", "")
            }
            profileTracker.setProfileJson(profileJson)
            eventTracker?.setUserPropertiesJson(profileJson)
        }
    }

}
