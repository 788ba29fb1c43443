// Stand-in for NetEase IM SDK internals (obfuscated names that the app's merged callback classes
// point at, in branches no caller reaches): the in-memory SDK has no such engine, so they only pass
// values through.
package com.netease.nimlib.h.a

object c {
    @JvmStatic
    fun a(value: String?) = value
}
