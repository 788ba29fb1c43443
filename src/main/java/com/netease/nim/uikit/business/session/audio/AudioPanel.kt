/*
 * Shows a hold-to-talk panel whose record-button touches become start and complete calls on
 * listener, while a countdown timer and circular progress show elapsed time. Views are looked up
 * and the touch handler attached only in onFinishInflate, and the anim methods depend on that
 * having run.
 */
package com.netease.nim.uikit.business.session.audio

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.netease.nim.uikit.R
import com.netease.nim.uikit.common.media.imagepicker.camera.CircleProgressView
import com.netease.nim.uikit.impl.NimUIKitImpl

import logging.Logger2 as ErrorReporter

class AudioPanel @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Maximum recording length in seconds, read once from the UI kit options; it sizes both the
     * timer and the progress ring.
     */
    private val maxRecDuration = NimUIKitImpl.getOptions().audioRecordMaxTime
    private lateinit var recordingGroup: View
    private lateinit var buttonRecord: View
    private lateinit var progress: CircleProgressView
    private lateinit var recText: TextView
    private lateinit var recDuration: TextView

    var listener: IAudioPanelListener? = null

    private val millisecond: Long = 1000
    /**
     * Counts down the full maximum length in one-second ticks; only the two anim methods start and
     * cancel it.
     */
    private val time: CountDownTimer = object : CountDownTimer(maxRecDuration * millisecond, millisecond) {
        @SuppressLint("SetTextI18n")
        override fun onFinish() {
            recDuration.text = "${maxRecDuration}秒"
        }

        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Elapsed whole seconds: with a 60 second maximum and 45300 ms left, integer division
            // gives 45, so the label reads 15.
            val duration: Long = maxRecDuration - (millisUntilFinished / millisecond)
            recDuration.text = "${duration}秒"
        }
    }

    init {
        val mLayoutInflater = LayoutInflater.from(context)
        mLayoutInflater.inflate(R.layout.nim_audio_recording_layout, this)
    }

    @SuppressLint("ClickableViewAccessibility")
	private fun bind() {
        buttonRecord.setOnTouchListener { _, ev ->
            ErrorReporter.report(ev)
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    listener?.startRecord()
                }
                MotionEvent.ACTION_UP -> {
                    // A y below -20 means the finger was lifted above the button's top edge, and
                    // it sends the same true flag that ACTION_CANCEL sends.
                    listener?.completeRecord(ev.y < -20)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (ev.y < -20) recText.setText(R.string.recording_cancel_tip)
                    else recText.setText(R.string.recording_cancel)
                }
                MotionEvent.ACTION_CANCEL -> {
                    listener?.completeRecord(true)
                }
            }
            // Returning true consumes the gesture, so the button keeps receiving the MOVE and UP
            // events that follow DOWN.
            return@setOnTouchListener true
        }
    }

    private fun setupView() {
        recordingGroup = findViewById(R.id.rec_recording_group)
        buttonRecord= findViewById(R.id.button_record)
        progress= findViewById(R.id.rec_progress)
        recText= findViewById(R.id.rec_text)
        recDuration = findViewById(R.id.rec_duration)

        progress.setMaxDuration(maxRecDuration)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupView()
        bind()
    }

    fun startRecordingAnim() {
        recordingGroup.visibility = View.VISIBLE
        progress.setIsStart(true)
        time.start()
    }

    fun stopRecordingAnim() {
        recordingGroup.visibility = View.GONE
        progress.reset()
        time.cancel()
        recText.setText(R.string.record_audio)
    }
}
