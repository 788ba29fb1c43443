/*
 * Maps a URL to a cache file named by the hex MD5 of its string form, placed under separator.
 * loadCachedFile hands an existing file straight to complete; otherwise it passes the URL to
 * SVGAParser, with CacheWriteCallback saving the returned stream and FailureCallback forwarding
 * errors.
 */
package com.zalmeza.sanaig.library.utils

import java.io.File
import java.net.URL
import java.nio.charset.Charset
import java.security.MessageDigest

object UrlCacheHelper {
    var separator = "/"
    // 创建 MD5 字符串 md5Hex(URL)
    fun md5Hex(url: URL): String {
        val s = url.toString()
        var md = MessageDigest.getInstance("MD5")
        var bytes = md.digest(s.toByteArray(Charset.forName("UTF-8")))
        // Each byte becomes two lowercase hex digits, so every key is 32 characters long, and a
        // byte of -1 formats as ff.
        return bytes.fold("", { str, it -> str + "%02x".format(it) })
    }
    // MD5 -> File
    // complete (File) -> Unit
    // failure (Exception) -> Unit
    fun loadCachedFile(url: URL, complete: (file: File) -> Unit, failure: (exception: Exception) -> Unit) {
        try {
            val cacheKey = md5Hex(url)

            val cacheFile = File(separator + cacheKey)
            if (cacheFile.exists()) {
                complete(File(separator + cacheKey))
            } else {
                com.opensource.svgaplayer.SVGAParser.OooO0Oo.OooO0O0.OooO00o(url, CacheWriteCallback(cacheKey, complete, failure), FailureCallback(failure))
            }
        } catch (e: Exception) {
            failure(e)
        }
    }
}
