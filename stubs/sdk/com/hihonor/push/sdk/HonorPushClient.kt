// Stand-in for Honor push: push is a service not run here; init only records that it was asked for.
package com.hihonor.push.sdk

import android.content.Context
import android.util.Log

class HonorPushClient private constructor() {
    fun init(context: Context, autoInitToken: Boolean) {
        Log.i("HonorPush", "init for ${context.packageName} (auto token $autoInitToken): no Honor push service here")
    }

    companion object {
        private val instance = HonorPushClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
