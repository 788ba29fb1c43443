// Stands in for SVGAPlayer's parser, video entity and callback: decoding a URL gives an empty entity (no frames); the downloader reads the URL.
package com.opensource.svgaplayer

import java.io.InputStream
import java.net.URL

class SVGAVideoEntity

interface SVGACallback {
    fun onPause()

    fun onFinished()

    fun onRepeat()

    fun onStep(frame: Int, percentage: Double)
}

class SVGAParser {

    interface ParseCompletion {
        fun onComplete(videoItem: SVGAVideoEntity)

        fun onError()
    }

    class FileDownloader {
        /** resume(url, complete, failure): reads the URL on a thread of its own, as the library's pool does. */
        fun OooO00o(url: URL, complete: (InputStream) -> Unit, failure: (Exception) -> Unit) {
            Thread {
                try {
                    url.openStream().use(complete)
                } catch (e: Exception) {
                    failure(e)
                }
            }.start()
        }
    }

    /** fileDownloader */
    @JvmField
    val OooO0O0 = FileDownloader()

    fun decodeFromURL(url: URL, callback: ParseCompletion) {
        callback.onComplete(SVGAVideoEntity())
    }

    fun OooO0Oo(url: URL, callback: ParseCompletion) = decodeFromURL(url, callback)

    companion object {
        /** the shared parser */
        @JvmField
        val OooO0Oo = SVGAParser()

        fun shareParser() = OooO0Oo
    }
}
