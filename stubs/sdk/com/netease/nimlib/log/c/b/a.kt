// Stand-in for NetEase IM SDK internals (obfuscated names that the app's merged callback classes
// point at, in branches no caller reaches): the in-memory SDK has no such engine, so they only pass
// values through.
package com.netease.nimlib.log.c.b

import android.util.Log

object a {
    @JvmStatic
    fun c(tag: String?, message: String?) {
        Log.i(tag, message.orEmpty())
    }
}
