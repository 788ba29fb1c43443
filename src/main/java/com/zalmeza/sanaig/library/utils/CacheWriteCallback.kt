/*
 * Buffers an input stream fully in memory, writes it to the file at UrlCacheHelper.separator plus
 * the cache key, and passes that file to complete. If creating or writing the file throws, the
 * file is deleted before failure gets the exception; exceptions thrown while reading the stream
 * are not caught here.
 */
package com.zalmeza.sanaig.library.utils

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class CacheWriteCallback(
        private val cacheKey: String,
        private val complete: (file: File) -> Unit,
        private val failure: (exception: Exception) -> Unit
) : (InputStream) -> Unit {
    override fun invoke(inputStream: InputStream) {
        var bytes = ByteArrayOutputStream().use { byteArrayOutputStream: ByteArrayOutputStream ->
            var buffer = ByteArray(2048)
            var len: Int
            while (true) {
                len = inputStream.read(buffer, 0, 2048)
                // read returns -1 at end of stream, so a 5000-byte stream is copied as 2048, 2048
                // and 904 bytes.
                if (len <= 0) {
                    break
                }
                byteArrayOutputStream.write(buffer, 0, len)
            }
            byteArrayOutputStream.toByteArray()
        }
        var cacheFile = File("${UrlCacheHelper.separator}${cacheKey}")
        try {
            cacheFile.let { if (!it.exists()) it else null }?.createNewFile()
            val fileOutputStream = FileOutputStream(cacheFile)
            fileOutputStream.use { it.write(bytes) }
            complete(cacheFile)
        } catch (e: Exception) {
            cacheFile.delete()
            failure(e)
        }
    }
}
