// Stand-in for the NetEase IM SDK (not served): key/value pair and process check.
package com.netease.nimlib.sdk.util

import android.app.Application
import android.content.Context

class Entry<K, V>(@JvmField val key: K, @JvmField val value: V)

object NIMUtil {
    /** True in the process named after the package, the one the app's UI runs in. */
    @JvmStatic
    fun isMainProcess(context: Context) = context.packageName == Application.getProcessName()
}
