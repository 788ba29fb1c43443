// Stand-in for the Hume SDK's key store (not served): no key is stored, so nothing is decoded.
package keystore

object KeyDecoder {
    @JvmStatic
    fun decode(encoded: String): ByteArray = ByteArray(0)
}
