// Stand-in for Heytap push's AESEncrypt: push payloads belong to the OPPO push service, not run here, so decrypting is refused.
package com.heytap.msp.push.encrypt

object AESEncrypt {
    fun decrypt(key: String, data: String?): String =
        throw UnsupportedOperationException("no OPPO push service here to decrypt ${data?.length ?: 0} chars")
}
