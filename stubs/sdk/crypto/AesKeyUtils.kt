// Stand-in for the Hume SDK's key helper (not served): it holds no key, so the given bytes come back unchanged.
package crypto

object AesKeyUtils {
    @JvmStatic
    fun given256BitAesKey(seed: ByteArray): ByteArray = seed
}
