/*
 * Runs a codec decode loop on whichever thread executes it; if the loop throws anything, it
 * reports failure code 10002 to the listener and hands back the codec and extractor held in the
 * refs for release.
 */
package com.tencent.qgame.animplayer

import android.media.MediaCodec
import android.media.MediaExtractor
import kotlin.jvm.internal.Ref

class CodecDecodeRunnable(
    private val codec: MediaCodec,
    private val callback: DecodeListener,
    private val extractorRef: Ref.ObjectRef<MediaExtractor>,
    private val codecRef: Ref.ObjectRef<MediaCodec>
) : Runnable {

    override fun run() {
        try {
            DecodeListener.decodeLoop(codec, extractorRef.element, callback)
        } catch (e: Throwable) {
            callback.onFailed(10002, "0x2 MediaCodec exception e=$e")
            callback.release(codecRef.element, extractorRef.element)
        }
    }

}
