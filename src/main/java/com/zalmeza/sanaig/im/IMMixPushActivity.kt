/*
 * Activity with no layout that relays a clicked push notification. It turns the launching intent
 * into a string map, preferring the data URI's query parameters, then the extras, otherwise an
 * empty map. It hands that map to UserSetting().onNotificationClicked and finishes immediately.
 */
package com.zalmeza.sanaig.im

import android.app.Activity
import android.os.Bundle
import logging.Logger2
import java.util.HashMap

class IMMixPushActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger2.report("mix_push onCreate")
        val intent = intent
        if (intent != null) {
            val kv: MutableMap<String, String?> =
                if (intent.data != null) intent.data!!.let { uri ->
                    val queryParameterNames = uri.queryParameterNames
                    val result =
                        HashMap<String, String?>((queryParameterNames.size shl 2) / 3 + 1)
                    queryParameterNames.forEach { name ->
                        uri.getQueryParameter(name)?.let { value -> result.put(name, value) }
                    }
                    return@let result
                }
                else if (intent.extras != null) intent.extras!!.let { bundle ->
                    val keys = bundle.keySet()
                    val result = HashMap<String, String?>((bundle.size() shl 2) / 3 + 1)
                    keys.forEach { key ->
                        result.put(key, bundle.get(key)?.toString())
                    }
                    return@let result
                }
                else HashMap(0)
            // 值可能为null，与推送回调的Map类型保持一致
            @Suppress("UNCHECKED_CAST")
            UserSetting().onNotificationClicked(applicationContext, kv as Map<String, String>)
        }
        // This runs even when the intent is null, so the activity never stays open.
        finish()
    }
}
