// Stand-in for the push SDK's DES helper that R8 placed beside Gson (not served): push payloads belong to the vendor push service, not run here, so decrypting is refused.
package com.google.gson.internal

object Oooo0_2 {
    @JvmStatic
    fun OooO00o(data: String?, key: String): String =
        throw UnsupportedOperationException("no push service here to decrypt ${data?.length ?: 0} chars")
}
