/*
 * Shows the profile of the user whose id the router injects as "userId", and plays that user's
 * audio clip. onCreate hides the contact views when RemoteSettings.isWechatHidden is set, attaches
 * listener objects to the title bar, buttons and id label, and observes the view model's
 * stateLiveData and flagLiveData. With a non-null userId it then starts two loads: the auth
 * summary, and the server affinity from UserAffinityCache, fetched on the IO scheduler and tied to
 * the view model through autoDispose. The activity is also the AudioPlayer's listener, so the play
 * callbacks keep the audioPlaying flag and the audio image in step.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import app.ui.callback.CallbackDispatcher
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.netease.nim.uikit.business.uinfo.UserAffinityCache
import com.netease.nimlib.sdk.media.player.AudioPlayer
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ErrorConsumer
import com.zalmeza.sanaig.library.network.ResponseMapper
import com.zalmeza.sanaig.ui.main.profile.ProfileStateHandler
import com.zalmeza.sanaig.ui.main.profile.ProfileViewModel
import app.ui.events.ClickHandler
import autodispose2.autoDispose
import io.reactivex.rxjava3.schedulers.Schedulers
import mehdi.sakout.fancybuttons.FancyButton
import app.base.LiveDataDispatcher
import app.session.RemoteSettings

@Route(path = "/app/user/profile")
class ProfileActivity : Hilt_ProfileActivity(), OnPlayListener {

    private val layoutResId = 2131492946

    override fun getLayoutId() = layoutResId

    fun findCachedViewById(id: Int): View? = findViewById(id)

    private val viewModel: ProfileViewModel by viewModels()

    /**
     * Filled by router injection from the "userId" extra; when it is null, onCreate starts neither
     * load.
     */
    @JvmField
    @Autowired(name = "userId")
    var userId: String? = null

    @JvmField
    var user: User? = null

    @JvmField
    var cachedUserId: String? = null

    /** The affinity with this user, set when it has loaded; the call button checks it. */
    @JvmField
    var affinity: String? = null

    /**
     * Created on first access with this activity as its listener; because it is lazy, the check in
     * onPause creates a player even if audio was never touched.
     */
    val audioPlayer: AudioPlayer by lazy { AudioPlayer(applicationContext, null, this) }

    /**
     * Only starts or stops playback; the image changes later, through the OnPlayListener
     * callbacks.
     */
    fun toggleAudio() {
        if (audioPlayer.isPlaying) {
            audioPlayer.stop()
        } else audioPlayer.start(AudioManager.STREAM_MUSIC)
    }


    /**
     * Records which image is showing, so onPlaying can tell whether the switch to the playing
     * image has already happened.
     */
    @JvmField
    var audioPlaying = false

    /**
     * True sets the playing image and starts it when its drawable is Animatable; false sets the
     * idle image and leaves any animation with the old drawable.
     */
    fun setAudioPlaying(playing: Boolean) {
        audioPlaying = playing
        if (playing) {
            findViewById<ImageView>(R.id.profile_audio_image)
                .setImageResource(2131230858)
            (findViewById<ImageView>(R.id.profile_audio_image)
                .drawable as? Animatable)?.start()
        } else {
            findViewById<ImageView>(R.id.profile_audio_image)
                .setImageResource(2131231317)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hide contact info based on setting
        if (RemoteSettings.isWechatHidden) {
            findViewById<TextView>(R.id.profile_user_contact).visibility = View.GONE
            findViewById<LinearLayout>(R.id.profile_user_wechat_section).visibility = View.GONE
        }

        findViewById<CommonTitleBar>(R.id.titleBar).setListener(
            CallbackDispatcher(26, this)
        )

        findViewById<TextView>(R.id.profile_user_wechat).setOnClickListener(
            ClickHandler(14, this)
        )


        findViewById<TextView>(R.id.user_profile_id).setOnLongClickListener(
            UserIdCopyListener(this)
        )

        findViewById<FancyButton>(R.id.button_hitting)
            .setOnClickListener(com.luck.picture.lib.OooO_2(12, this))

        findViewById<FancyButton>(R.id.button_av_call)
            .setOnClickListener(com.luck.picture.lib.adapter.OooO00o_2(18, this))

        viewModel.stateLiveData.observe(
            this,
            com.netease.nim.uikit.business.session.module.input.OooO0o_2(14, this)
        )

        viewModel.flagLiveData.observe(this, LiveDataDispatcher(9, this))

        userId?.let { viewModel.loadAuthSummary(it) }

        userId?.let { uid ->
            val value = viewModel
            // The query runs on the IO thread, its result passes through ResponseMapper(10), then
            // goes to ProfileStateHandler(value, 0), and errors go to ErrorConsumer(20).
            val affinity = UserAffinityCache.getInstance()
                .getServerAffinity(uid)
                .subscribeOn(Schedulers.io())
            affinity.map(ResponseMapper(10)).autoDispose(value)
                .subscribe(
                    ProfileStateHandler(value, 0),
                    ErrorConsumer(20)
                )
        }
    }

    override fun
        onPlaying(p0: Long) {
        // Later calls while the flag is set do nothing, so the animation is not restarted; a
        // completion, interrupt or error callback clears the flag.
        if (audioPlaying) return
        setAudioPlaying(true)
    }

    override fun onPrepared() {

    }

    /**
     * Completion, interruption and error all return the view to the idle image the same way.
     */
    override fun onCompletion() {
        setAudioPlaying(false)
    }

    override fun onInterrupt() {
        setAudioPlaying(false)
    }

    override fun onError(p0: String?) {
        setAudioPlaying(false)
    }

    override fun onPause() {
        super.onPause()
        // Stops playback when the screen leaves the foreground; the lazy player is created here if
        // it did not exist yet.
        if (audioPlayer.isPlaying) audioPlayer.stop()
    }

    companion object {
        const val INDEX = 0
    }

}
