// Stand-in for NetEase IM SDK internals (obfuscated names that the app's merged callback classes
// point at, in branches no caller reaches): the in-memory SDK has no such engine, so they only pass
// values through.
package com.netease.nimlib.net.trace

object TraceRoute {
    fun OooO0O0(target: TraceRoute?, host: String?) = Unit
}
