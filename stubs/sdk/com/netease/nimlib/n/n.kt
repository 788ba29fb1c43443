// Stand-in for NetEase IM SDK internals (obfuscated names that the app's merged callback classes
// point at, in branches no caller reaches): the in-memory SDK has no such engine, so they only pass
// values through.
package com.netease.nimlib.n

import com.netease.nimlib.n.c.b

object e_2 {
    fun OooO0Oo(target: e_2?, value: b?) = Unit
}

object g {
    fun OooO0O0(target: g?, value: String?) = Unit

    fun OooO0o0(target: g, value: Int) = Unit
}
