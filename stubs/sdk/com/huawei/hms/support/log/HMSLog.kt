// Stand-in for Huawei HMS's HMSLog: writes to the Android log.
package com.huawei.hms.support.log

import android.util.Log

object HMSLog {
    @JvmStatic
    fun i(tag: String?, message: String?) = Log.i(tag, message ?: "")

    @JvmStatic
    fun e(tag: String?, message: String?) = Log.e(tag, message ?: "")
}
