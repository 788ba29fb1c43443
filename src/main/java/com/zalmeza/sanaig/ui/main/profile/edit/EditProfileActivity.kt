/*
 * Builds the profile editor screen. onCreate gives each row a click listener picked by class and
 * kind number, points the view model's LiveData at observers that redraw the rows, and starts the
 * auth-summary and WeChat loads. Pickers and the audio player are lazy, so each is built only on
 * first use. Screens opened for a result report back through onActivityResult, which reloads only
 * the part they changed.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.Group
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.PermissionUtils
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.media.player.AudioPlayer
import com.netease.nimlib.sdk.media.player.OnPlayListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver
import com.zalmeza.sanaig.ui.income.CallbackDispatcher
import com.zalmeza.sanaig.ui.main.profile.ProfileActionHandler
import com.zalmeza.sanaig.utils.City
import com.zalmeza.sanaig.utils.ProfileOptions
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import picker.OptionSelectListener
import pickerconfig.PickerConfig
import wheelpicker.DateTimePicker
import wheelpicker.OptionsPicker

/**
 * Edits the current user's profile. Edits gather in the view model's updateRequest and are sent
 * from the title bar; each row's handler opens its dialog, picker or screen.
 */
@AndroidEntryPoint
@Route(path = "/app/user/profile_editor")
class EditProfileActivity : Hilt_EditProfileActivity(), OnPlayListener {

    /**
     * Created through the viewModels() delegate, so the same instance outlives rotations of this
     * activity.
     */
    val viewModel: ProfileEditViewModel by viewModels()

    val profileOptions by lazy { ProfileOptions() }

    /** Request codes of the screens opened for a result: real-people, voice sign, real-name, WeChat. */
    val requestCode = 1
    val audioRequestCode = 2
    val realNameRequestCode = 3
    val wechatRequestCode = 4

    /**
     * Kept as a Lazy rather than a delegated property so onPause can ask isInitialized(); the
     * player reports to this activity, whose OnPlayListener methods below swap the play icon.
     */
    val audioPlayer = lazy { AudioPlayer(this, null, this) }

    /**
     * Two-level picker: a region, then a child region under it.
     */
    val hometownPicker = lazy {
        OptionsPicker<City>(pickerConfig(EditProfilePickerListener(this)))
            .apply { setPicker(profileOptions.regions, profileOptions.regionChildren) }
    }
    val birthPicker = lazy {
        // Unlike the options pickers, this one registers a time-select listener rather than an
        // options-select one.
        DateTimePicker(PickerConfig(2).also {
            it.context = this
            it.timeSelectListener = EditProfilePickerListener(this)
        })
    }
    val heightPicker = lazy { optionsPicker(profileOptions.getHeights().map { it.name }, EditProfileSelectListener(this, 0)) }
    val weightPicker = lazy { optionsPicker(profileOptions.getWeights().map { it.name }, ProfileEditTitleListener(this)) }

    /** The occupation picker: a group, then an occupation in it. */
    val wechatPicker = lazy {
        OptionsPicker<String>(pickerConfig(ProfileActionHandler(5, this)))
            .apply { setPicker(profileOptions.occupations, profileOptions.occupationChildren) }
    }

    /** The monthly income picker. */
    val primaryDialog = lazy { optionsPicker(ProfileOptions.getIncomeRanges(), EditProfileSelectListener(this, 1)) }

    /** The education picker. */
    val secondaryDialog = lazy { optionsPicker(ProfileOptions.getEducationItems().map { it.name }, EditProfileSelectListener(this, 2)) }

    override fun getLayoutId() = R.layout.activity_edit_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CommonTitleBar>(R.id.titleBar).setListener(ProfileEditTitleListener(this))
        // A row's behaviour is picked by its listener class together with the kind number, e.g.
        // profile_audio_record gets EditProfileFieldListener kind 3; every id here must exist in
        // the layout, or setOnClickListener throws on a null view.
        mapOf(
            R.id.profile_user_sign to EditProfileFieldListener(this, 0),
            R.id.profile_user_name to EditProfileFieldListener(this, 1),
            R.id.profile_user_hometown to EditProfileFieldListener(this, 2),
            R.id.profile_audio_record to EditProfileFieldListener(this, 3),
            R.id.profile_real_name to EditProfileFieldListener(this, 4),
            R.id.profile_user_wechat to EditProfileActionListener(this, 0),
            R.id.profile_user_occupation to EditProfileActionListener(this, 1),
            R.id.profile_user_birth to EditProfileActionListener(this, 2),
            R.id.profile_user_hitting to EditProfileOptionListener(this, 0),
            R.id.profile_user_height to EditProfileOptionListener(this, 1),
            R.id.profile_user_weight to EditProfileOptionListener(this, 2),
            R.id.profile_real_people to ProfileEditClickListener(this, 0),
            R.id.profile_audio_btn to ProfileEditClickListener(this, 1),
            R.id.profile_salary to ProfileEditClickListener(this, 2),
            R.id.profile_education to ProfileEditClickListener(this, 3),
        ).forEach { (id, listener) -> findViewById<View>(id).setOnClickListener(listener) }
        // Each observer gets this activity and a kind number that picks its branch inside the
        // dispatcher class.
        viewModel.userLiveData.observe(this, CallbackDispatcher(8, this))
        viewModel.imagesLiveData.observe(this, ResultDispatchObserver(7, this))
        viewModel.pageStateLiveData.observe(this, EditProfileStateObserver(this, 0))
        viewModel.wechatInfoLiveData.observe(this, EditProfileStateObserver(this, 1))
        // A realNameAuth of null counts as not authed; an authed user without a realName shows the
        // generic authed text.
        viewModel.authSummaryLiveData.observe(this) {
            findViewById<TextView>(R.id.profile_real_name).text =
                if (it?.realNameAuth == true) it.realName ?: getString(R.string.profile_authed)
                else getString(R.string.profile_not_authed)
        }
        // Runs on every creation of the activity, including after rotation.
        viewModel.loadAuthSummary()
        viewModel.loadWechatInfo()
    }

    /** A screen opened for a result changed its part on the server: that part is loaded again. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen changed nothing, so nothing is reloaded.
        if (resultCode != RESULT_OK) return
        // Codes compare by value: 4 reloads WeChat, 3 the auth summary, and 1, 2 or any other code
        // the whole user.
        when (requestCode) {
            wechatRequestCode -> viewModel.loadWechatInfo()
            realNameRequestCode -> viewModel.loadAuthSummary()
            else -> viewModel.loadUser()
        }
    }

    override fun onPause() {
        super.onPause()
        // isInitialized() keeps this from building a player that was never used.
        if (audioPlayer.isInitialized() && audioPlayer.value.isPlaying) audioPlayer.value.stop()
    }

    /**
     * Looks the view up on each call; nothing is cached here.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /** Picks one image (camera allowed, cropped square) once camera and storage are granted. */
    fun pickImage(callback: (String) -> Unit) {
        // AvatarPermissionCallback gets an empty Ref to keep its popup in, and callback for the
        // result.
        PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
            .callback(AvatarPermissionCallback(this, Ref.ObjectRef<BasePopupView?>(), callback))
            .request()
    }

    fun setRealPeopleAuth(authed: Boolean) {
        findViewById<TextView>(R.id.profile_real_people).setText(
            if (authed) R.string.profile_authed else R.string.profile_not_authed
        )
    }

    fun setSign(sign: String?) {
        findViewById<TextView>(R.id.profile_user_sign).text = sign
    }

    fun setHitting(hitting: String?) {
        findViewById<TextView>(R.id.profile_user_hitting).text = hitting
    }

    /** The play row shows only for a recorded sign; the player is given its source. */
    fun setVoiceSign(voiceSign: User.VoiceSign?) {
        // A null voiceSign, a null source and a blank source all count as not recorded and hide
        // the play row.
        val recorded = !voiceSign?.source.isNullOrBlank()
        findViewById<Group>(R.id.profile_audio).visibility = if (recorded) View.VISIBLE else View.GONE
        if (recorded) {
            // The !! holds because recorded is false whenever voiceSign is null.
            findViewById<TextView>(R.id.profile_audio_btn).text = voiceSign!!.lengthStr
            audioPlayer.value.setDataSource(voiceSign.source)
        }
    }

    fun refreshWechatInfo() {
        // Shows empty text while the WeChat info has not loaded.
        findViewById<TextView>(R.id.profile_user_wechat).text = viewModel.wechatInfoLiveData.value?.wechat
    }

    private fun pickerConfig(listener: OptionSelectListener) = PickerConfig(1).also {
        it.context = this
        it.optionsSelectListener = listener
    }

    /**
     * Single-level: the second list is null.
     */
    private fun optionsPicker(options: List<String>, listener: OptionSelectListener) =
        OptionsPicker<String>(pickerConfig(listener)).apply { setPicker(options, null) }

    private fun showAudioPlaying(playing: Boolean) {
        // setImageResource takes these numbers as drawable resource ids, one for playing, the
        // other for stopped.
        findViewById<ImageView>(R.id.profile_audio_image).setImageResource(if (playing) 2131230858 else 2131231317)
    }

    override fun onPrepared() {}

    override fun onPlaying(currentPosition: Long) = showAudioPlaying(true)

    /**
     * Completion, interruption and any error all return the icon to its stopped state.
     */
    override fun onCompletion() = showAudioPlaying(false)

    override fun onInterrupt() = showAudioPlaying(false)

    override fun onError(error: String?) = showAudioPlaying(false)
}
