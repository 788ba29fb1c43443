// Stand-in for the NetEase IM SDK (not served): voice recording to a file through android.media.MediaRecorder.
package com.netease.nimlib.sdk.media.record

import android.content.Context
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.File

enum class RecordType(val suffix: String) { AAC(".aac") }

interface IAudioRecordCallback {
    fun onRecordReady()

    fun onRecordStart(file: File?, recordType: RecordType?)

    fun onRecordSuccess(file: File?, duration: Long, recordType: RecordType?)

    fun onRecordFail()

    fun onRecordCancel()

    fun onRecordReachedMaxTime(maxTime: Int)
}

/**
 * Records to a new file in the cache dir; at [maxDuration] seconds the callback is told, and the
 * caller ends the take with handleEndRecord. Durations reported are in milliseconds.
 */
class AudioRecorder(
    private val context: Context,
    private val recordType: RecordType,
    private val maxDuration: Int,
    private val callback: IAudioRecordCallback
) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null
    private var startedAt = 0L
    private val handler = Handler(Looper.getMainLooper())
    private val reachedMax = Runnable { callback.onRecordReachedMaxTime(maxDuration) }

    fun startRecord() {
        if (file != null) return
        callback.onRecordReady()
        val out = File(File(context.cacheDir, "audio").apply { mkdirs() }, "${System.currentTimeMillis()}${recordType.suffix}")
        try {
            @Suppress("DEPRECATION")
            recorder = MediaRecorder().apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setOutputFile(out.path)
                prepare()
                start()
            }
        } catch (e: Exception) {
            recorder?.release()
            recorder = null
            callback.onRecordFail()
            return
        }
        file = out
        startedAt = SystemClock.elapsedRealtime()
        callback.onRecordStart(out, recordType)
        handler.postDelayed(reachedMax, maxDuration * 1000L)
    }

    /** Ends the take: a cancelled one is deleted, any other is handed over. */
    fun completeRecord(cancel: Boolean) {
        val duration = SystemClock.elapsedRealtime() - startedAt
        val out = finish() ?: return
        if (cancel) {
            out.delete()
            callback.onRecordCancel()
        } else {
            callback.onRecordSuccess(out, duration, recordType)
        }
    }

    /** Ends the take at the limit; [duration] (seconds) caps the length reported. */
    fun handleEndRecord(isSuccess: Boolean, duration: Int) {
        val length = minOf(SystemClock.elapsedRealtime() - startedAt, duration * 1000L)
        val out = finish() ?: return
        if (isSuccess) {
            callback.onRecordSuccess(out, length, recordType)
        } else {
            out.delete()
            callback.onRecordFail()
        }
    }

    /** Drops a take still running and frees the recorder. */
    fun destroyAudioRecorder() {
        finish()?.delete()
    }

    /** Stops the recorder; where it wrote nothing (no media stack, as under Robolectric) the file is created empty. */
    private fun finish(): File? {
        val out = file ?: return null
        handler.removeCallbacks(reachedMax)
        try {
            recorder?.stop()
        } catch (ignored: RuntimeException) {
            // stopped before any audio was captured: the file is kept as it is
        }
        recorder?.release()
        recorder = null
        file = null
        if (!out.exists()) out.createNewFile()
        return out
    }
}
