// Stand-in for OPPO (Heytap) push: push is a service not run here; init only records that it was asked for.
package com.heytap.msp.push

import android.content.Context
import android.util.Log

object HeytapPushManager {
    fun init(context: Context, debugMode: Boolean) {
        Log.i("HeytapPush", "init for ${context.packageName} (debug $debugMode): no OPPO push service here")
    }
}
