// Stand-in for vivo push's log helper (u.a): writes to the Android log.
package com.vivo.push.util

import android.util.Log

object u {
    @JvmStatic
    fun a(tag: String?, message: String?) = Log.i(tag, message ?: "")
}
