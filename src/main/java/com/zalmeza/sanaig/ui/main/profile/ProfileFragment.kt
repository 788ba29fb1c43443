/*
 * Shows the signed-in user's profile page and routes its entries to other screens. The user's data
 * comes in through the view model's userLiveData and is drawn by bindUser. The invite entry is
 * re-checked in onResume and again each time authSummaryLiveData emits, and onResume requests a
 * fresh auth summary every time the page comes back. Views are found through a per-fragment cache
 * that onDestroyView empties. The fragment is also the voice player's listener, so playback
 * callbacks switch the voice icon between an animated image and a still one, and onPause stops any
 * playback.
 */
package com.zalmeza.sanaig.ui.main.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Animatable
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import autodispose2.autoDispose
import com.jakewharton.rxbinding4.view.clicks
import com.netease.nimlib.sdk.media.player.AudioPlayer
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.zalmeza.sanaig.ui.income.AccountClickListener
import com.zalmeza.sanaig.ui.invite.InviteNavigationListener
import com.zalmeza.sanaig.ui.setting.SettingActivity
import app.analytics2.AnalyticsTracker
import app.base.LiveDataDispatcher
import com.alibaba.android.arouter.launcher.ARouter as Router
import com.luck.picture.lib.adapter.OooO00o_2
import config.AppConfig
import com.blankj.utilcode.util.StringUtils as StringRes
import app.session.UserSession
import statusbar.StatusBarUtils

class ProfileFragment : Hilt_ProfileFragment(), OnPlayListener {

    private val profileViewModel: ProfileViewModel by viewModels()
    /**
     * Tracks which icon is showing, so that onPlaying, which can fire many times during one
     * playback, swaps the image only on its first call.
     */
    private var audioPlaying: Boolean = false

    /**
     * Lazy, so requireContext runs only on first use, after the fragment is attached. It passes
     * the application context rather than the fragment's, and registers this fragment for the
     * playback callbacks.
     */
    val audioPlayer by lazy {
        AudioPlayer(requireContext().applicationContext, null, this)
    }

    private val pageName: String = "Profile"

    override fun getLayoutId(): Int = R.layout.fragment_profile

    @SuppressLint("SetTextI18n")
    fun bindUser(user: User) {

        user.getAvatarUrl(ImageSize.THUMBNAIL)?.let {
            ImageLoader.loadImage(
                requireContext(),
                2131231208,
                getCachedView(R.id.user_profile_avatar) as ImageView,
                it
            )
        }
        (getCachedView(R.id.user_profile_id) as TextView).text =
            StringRes.getString(R.string.app_name) + " ID：" + user.accountId
        (getCachedView(R.id.user_profile_phone) as TextView).text = "注册手机号：" + user.phoneNumber

        (getCachedView(R.id.user_profile_title) as TextView).text = user.userName

        // Builds the age and gender line. For example, an ageDesc of "25" with a gender desc of
        // "F" gives "25 · F". A blank ageDesc gives just the gender text, and a null gender leaves
        // the part after the dot empty.
        val ageEmpty = user.ageDesc.isNullOrBlank()
        (getCachedView(R.id.user_profile_gender) as TextView).text =
            (if (ageEmpty) "" else (user.ageDesc ?: "") + " · ") + (user.gender?.desc ?: "")

        // The voice row is shown only when the voice source is non-blank. The click then toggles
        // between stopping and starting playback.
        if (user.voiceSign?.source?.isNotBlank() == true) {
            (getCachedView(R.id.profile_audio_btn) as TextView).text = user.voiceSign!!.lengthStr
            (getCachedView(R.id.profile_audio_btn) as TextView).setOnClickListener {
                // Toggle playback of the user's voice signature
                if (audioPlayer.isPlaying) {
                    audioPlayer.stop()
                } else {
                    // Reads voiceSign from the captured user at click time, so it plays the source
                    // of the user that was last bound to this click listener.
                    audioPlayer.setDataSource(user.voiceSign?.source)
                    audioPlayer.start(AudioManager.STREAM_MUSIC)
                }
            }
            (getCachedView(R.id.profile_audio) as Group).visibility = View.VISIBLE
        } else
            (getCachedView(R.id.profile_audio) as Group).visibility = View.GONE
    }

    private val cacheMap: MutableMap<Int, View> = mutableMapOf()

    /**
     * Returns a cached view when one exists. Otherwise it searches the current root view and
     * caches the result only when it is non-null. With no root view and nothing cached, it returns
     * null.
     */
    fun getCachedView(id: Int): View? {
        var view = cacheMap[id]
        if (view == null && getView() != null) {
            getView()?.run {
                view = this.findViewById(id)
                view?.let { cacheMap[id] = it }
            }
        }
        return view
    }

    fun clearCache() {
        cacheMap.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after the view is destroyed means the next view hierarchy is searched afresh,
        // instead of getting views from the old one.
        clearCache()
    }

    override fun onResume() {
        super.onResume()
        // Fetches the user's profile, and the view model turns it into an auth summary for the
        // invite check.
        profileViewModel.loadAuthSummary(UserSession.getUserId())

        if (!UserSession.isRealNameAuthed()) {
            // Asks the view model for an auth summary only while the session is not real-name
            // authed.
            profileViewModel.getAuthSummary()
        }

        if (AppConfig.isDarkTheme)
            run {
                StatusBarUtils.setLightStatusBar(requireActivity().window)
            }
            else
                StatusBarUtils.setDarkStatusBar(requireActivity().window)

        AnalyticsTracker.trackScreen(pageName, "ProfileFragment")

        // The invite entry is visible only when the session is real-name authed, real-people
        // authed and female. The divider is looked up directly rather than through the cache.
        if (UserSession.isRealNameAuthed() && UserSession.isRealPeopleAuthed()&&UserSession.getGender()==Gender.FEMALE) {
            (getCachedView(R.id.invite_my_code) as TextView).visibility = View.VISIBLE
            getView()?.findViewById<View>(R.id.invite_line)?.visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.invite_my_code) as TextView).visibility = View.GONE
            getView()?.findViewById<View>(R.id.invite_line)?.visibility = View.GONE
        }

        // The registered phone line is shown only for female sessions.
        if(UserSession.getGender()==Gender.FEMALE)
            (getCachedView(R.id.user_profile_phone) as TextView).visibility = View.VISIBLE
        else
            (getCachedView(R.id.user_profile_phone) as TextView).visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        // Reading audioPlayer here creates the player if it does not exist yet.
        if (audioPlayer.isPlaying) audioPlayer.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are added again in the next onViewCreated.
        profileViewModel.userLiveData.observe(viewLifecycleOwner, Observer {
            bindUser(it)
        })
        profileViewModel.flagLiveData.observe(viewLifecycleOwner, LiveDataDispatcher(8, this))

        profileViewModel.authSummaryLiveData.observe(viewLifecycleOwner, Observer {
            // Same check as in onResume, so the invite entry updates as soon as a new auth summary
            // arrives.
            if (UserSession.isRealNameAuthed() && UserSession.isRealPeopleAuthed() && UserSession.getGender() == Gender.FEMALE) {
                (getCachedView(R.id.invite_my_code) as TextView).visibility = View.VISIBLE
                getView()?.findViewById<View>(R.id.invite_line)?.visibility = View.VISIBLE
            } else {
                (getCachedView(R.id.invite_my_code) as TextView).visibility = View.GONE
                getView()?.findViewById<View>(R.id.invite_line)?.visibility = View.GONE
            }
        })

        // A missing store counts as not VIP, so the VIP background is hidden.
        if (UserSession.store?.decodeBool("kIsVip") ?: false)  (getCachedView(R.id.user_vip_bg) as ImageView).visibility = View.VISIBLE
        else (getCachedView(R.id.user_vip_bg) as ImageView).visibility = View.GONE
        (getCachedView(R.id.titleBar) as CommonTitleBar).setListener(SwitchCallback(19))
        (getCachedView(R.id.user_profile_avatar) as ImageView).clicks()
            .autoDispose(viewLifeScopeProvider)
            .subscribe {
                Router.getInstance().build("/app/user/profile").withString("userId", UserSession.getUserId()).navigation(requireActivity())
            }
        (getCachedView(R.id.my_coin) as TextView).clicks()
            .autoDispose(viewLifeScopeProvider)
            .subscribe {
                Router.getInstance().build("/app/coin/home").navigation(requireActivity())
            }
        (getCachedView(R.id.my_income) as TextView).clicks()
            .autoDispose(viewLifeScopeProvider)
            .subscribe {
                Router.getInstance().build("/app/income/home").navigation(requireActivity())
            }
        (getCachedView(R.id.beauty_setting) as TextView).setOnClickListener(OooO00o_2(16, this))

        (getCachedView(R.id.invite_my_code) as TextView).setOnClickListener(
            InviteNavigationListener(
                2
            )
        )
        (getCachedView(R.id.invite_bind_code) as TextView).setOnClickListener(
            AccountClickListener(1)
        )

        (getCachedView(R.id.settings) as TextView).setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }

        (getCachedView(R.id.user_profile_id) as TextView).setOnLongClickListener(
            UserIdCopyListener(
                this
            )
        )
        (getCachedView(R.id.contact_us) as TextView).setOnClickListener {
            Router.getInstance().build("/app/contact/home").navigation(requireActivity())
        }

        // If the session is already real-people authed, the popup is skipped. For a male user it
        // shows while the stored count is below 3: a count of 2 shows it, a count of 3 does not. A
        // female user always sees it, and any other gender leaves it off. This code reads the
        // count but does not change it.
        var needShowRealPeoplePopup = false
        if (!UserSession.isRealPeopleAuthed()) {
            when (UserSession.getGender()) {
                Gender.MALE -> {
                    val count = UserSession.store?.getInt("kRealPeoplePopupCount", 0) ?: 0
                    needShowRealPeoplePopup = count < 3
                }
                Gender.FEMALE -> {
                    needShowRealPeoplePopup = true
                }
            }
        }

        if (needShowRealPeoplePopup) {

            // The popup is opened 100 ms later instead of during view creation.
            Handler().postDelayed({
                Router.getInstance().build("/app/popup/real-people").navigation(requireActivity())
            }, 100)

        }
    }

    /**
     * Playing swaps in voice_play and starts it when the drawable is Animatable. Otherwise it
     * shows the still voice_3 image.
     */
    private fun setAudioPlaying(playing: Boolean) {
        audioPlaying = playing
        if (audioPlaying) {
            (getCachedView(R.id.profile_audio_image) as ImageView).setImageResource(R.drawable.voice_play)
            val drawable = (getCachedView(R.id.profile_audio_image) as ImageView).drawable
            if (drawable is Animatable) {
                (drawable as Animatable).start()
            }
        } else {
            (getCachedView(R.id.profile_audio_image) as ImageView).setImageResource(R.drawable.voice_3)
        }
    }

    override fun onPrepared() {}
    /**
     * Only the first progress callback of a playback changes the icon, because audioPlaying is
     * then true.
     */
    override fun onPlaying(p0: Long) {
        if (!audioPlaying) setAudioPlaying(true)
    }

    /**
     * Playback ending, being interrupted or failing each reset the icon to its still image, so the
     * next onPlaying can start the animation again.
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

    companion object {
        const val DEFAULT_VALUE = 0
        const val initMarker = 0
    }
}
