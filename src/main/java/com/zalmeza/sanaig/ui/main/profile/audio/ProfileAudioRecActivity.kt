/*
 * A hold-to-record voice clip screen: pressing the record button starts an AAC recording capped at
 * maxDurationSec, and releasing or cancelling the touch completes it. The recorder reports back
 * through the IAudioRecordCallback methods below, and each of them forwards to the view model or
 * resets it. The view model's elapsedSeconds drives the progress ring, and its state shows the
 * play, retry and done buttons only when the status is COMPLETED. A successful clip becomes the
 * player's data source, and done asks the view model to submit. A SUCCESS result returns RESULT_OK
 * and closes the screen.
 */
package com.zalmeza.sanaig.ui.main.profile.audio

import android.media.AudioManager
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.netease.nim.uikit.common.media.imagepicker.camera.CircleProgressView
import com.netease.nimlib.sdk.media.player.AudioPlayer
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.netease.nimlib.sdk.media.record.AudioRecorder
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback
import com.netease.nimlib.sdk.media.record.RecordType
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.utils.MessageTemplates
import dagger.hilt.android.AndroidEntryPoint
import java.io.File

@AndroidEntryPoint
@Route(path = "/app/user/audio_editor")
class ProfileAudioRecActivity : Hilt_ProfileAudioRecActivity(), IAudioRecordCallback, OnPlayListener {

    override fun getLayoutId(): Int = 2131492934

    /**
     * Lazy, so the lookup first runs in onCreate after super.onCreate rather than during
     * construction.
     */
    private val titleView by lazy {
        findViewById<CommonTitleBar>(R.id.titleBar).getCenterCustomView()
            .findViewById<TextView>(com.netease.yunxin.nertc.ui.R.id.tv_nav_title)
    }

    /**
     * The same cap goes to the recorder and to the progress ring, so a full ring matches the point
     * where onRecordReachedMaxTime fires.
     */
    val maxDurationSec = 60

    val viewModel by viewModels<ProfileAudioRecViewModel>()

    /**
     * The activity is both the recorder's context and its callback, so the recorder's events
     * arrive in the overrides below.
     */
    val audioRecorder by lazy {
        AudioRecorder(this, RecordType.AAC, maxDurationSec, this)
    }

    /**
     * Created with no data source; onRecordSuccess supplies one, so playback has a clip only after
     * a successful recording.
     */
    val audioPlayer by lazy {
        AudioPlayer(this, null, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        titleView.text = getString(2131820660)
        val sampleLines: List<String> = MessageTemplates.extraLines
        // Picks a random line from the whole list; the list must not be empty, because random() on
        // an empty range throws.
        findViewById<TextView>(R.id.sample_content).text = sampleLines[(0 until sampleLines.size).random()]
        findViewById<CircleProgressView>(R.id.rec_progress).setMaxDuration(maxDurationSec)
        // Seconds map straight onto a ring whose maximum is maxDurationSec, so 30 seconds fills
        // half of it.
        viewModel.elapsedSeconds.observe(this) { seconds ->
            findViewById<CircleProgressView>(R.id.rec_progress).setProgress(seconds)
        }
        // Any status other than COMPLETED hides all three buttons.
        viewModel.state.observe(this) { recordState ->
            val completed = recordState.status == ProfileAudioRecViewModel.RecordStatus.COMPLETED
            val visibility = if (completed) View.VISIBLE else View.GONE
            findViewById<ImageView>(R.id.button_play_pause).visibility = visibility
            findViewById<ImageView>(R.id.rec_retry).visibility = visibility
            findViewById<ImageView>(R.id.rec_done).visibility = visibility
        }
        // The submit result: loading while it uploads; the screen closes once the voice sign is
        // saved, so the editor reloads it.
        viewModel.liveData.observe(this) { result ->
            if (result.status == ProfileAudioRecViewModel.Status.LOADING) showLoading() else dismissLoading()
            if (result.status == ProfileAudioRecViewModel.Status.SUCCESS) {
                setResult(RESULT_OK)
                finish()
            }
        }
        findViewById<CommonTitleBar>(R.id.titleBar).setListener { _, action, _ ->
            if (action == 2) {
                finish()
            }
        }
        // Returning true consumes ACTION_DOWN, which is what makes the matching ACTION_UP or
        // ACTION_CANCEL come back to this listener.
        findViewById<ImageView>(R.id.button_record).setOnTouchListener { _, event ->
            // hold to record, release to finish
            when (event.action) {
                MotionEvent.ACTION_DOWN -> audioRecorder.startRecord()
                // ACTION_CANCEL is handled like a release, so an interrupted gesture still ends
                // the recording.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> audioRecorder.completeRecord(false)
            }
            true
        }
        findViewById<ImageView>(R.id.button_play_pause).setOnClickListener {
            if (audioPlayer.isPlaying) {
                // Stopping resets the icon here, and onCompletion resets it when playback ends on
                // its own.
                audioPlayer.stop()
                findViewById<ImageView>(R.id.button_play_pause).setImageResource(2131231271)
            } else {
                audioPlayer.start(AudioManager.STREAM_MUSIC)
            }
        }
        findViewById<TextView>(R.id.change_sample).setOnClickListener {
            findViewById<TextView>(R.id.sample_content).text = sampleLines[(0 until sampleLines.size).random()]
        }
        findViewById<ImageView>(R.id.rec_retry).setOnClickListener { viewModel.reset() }
        findViewById<ImageView>(R.id.rec_done).setOnClickListener { viewModel.submit() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder and stops the player when the screen goes away.
        audioRecorder.destroyAudioRecorder()
        audioPlayer.stop()
    }

    override fun onError(errorMsg: String?) {

    }

    override fun onInterrupt() {

    }

    override fun onPlaying(currentPosition: Long) {

    }

    override fun onCompletion() {
        findViewById<ImageView>(R.id.button_play_pause).setImageResource(2131231271)
    }

    override fun onPrepared() {
    }

    override fun onRecordReady() {
    }

    override fun onRecordStart(file: File?, recordType: RecordType?) {
        viewModel.onRecordStart()
    }

    /**
     * The player's source is set before the view model hears of the clip, so it is already in
     * place when a state update reacts.
     */
    override fun onRecordSuccess(file: File?, duration: Long, recordType: RecordType?) {
        file?.let { f -> audioPlayer.setDataSource(f.absolutePath) }
        viewModel.onRecordSuccess(file, duration)
    }

    /**
     * A failed or cancelled recording leads to the same reset as the retry button.
     */
    override fun onRecordFail() {
        viewModel.reset()
    }

    override fun onRecordCancel() {
        viewModel.reset()
    }

    /**
     * Passes the reported maxTime through to end the recording once the cap is hit.
     */
    override fun onRecordReachedMaxTime(maxTime: Int) {
        audioRecorder.handleEndRecord(true, maxTime)
    }
}
