package com.zalmeza.sanaig.ui.main.message

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.interfaces.OnCancelListener
import com.lxj.xpopup.interfaces.OnConfirmListener
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateSource
import com.zalmeza.sanaig.library.network.model.request.VoiceSignRquest
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecViewModel
import com.zalmeza.sanaig.ui.main.task.TaskViewModel
import com.zalmeza.sanaig.ui.main.task.TaskViewState
import com.zalmeza.sanaig.ui.setting.AboutActivity
import com.zalmeza.sanaig.ui.setting.BeautySettingActivity
import com.zalmeza.sanaig.usecase.UserRepository
import config.AppConfig
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import ui.adapter.GroupItem

/**
 * Callbacks of several screens picked by [kind], each acting on [target]:
 * DEFAULT_MODE (0) shows the favourite contacts, 4 the task groups, 8 opens the privacy page,
 * 13 ends the session after the account was closed; 3 saves an uploaded voice sign; 7 opens the
 * real-name check, 10 and 11 close their screen, 12 runs the unlock; 9 passes the beauty screen's
 * camera frames through its renderer.
 */
class MessageCallbackDispatcher(val kind: Int, val target: Any) : Consumer<Any>, Function<Any, ObservableSource<Any>>,
    OnConfirmListener, OnCancelListener, NERtcVideoCallback {

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any) {
        when (kind) {
            0 -> (target as FavContactViewModel).resultLiveData.postValue(
                FavContactViewState(succeed = true, data = t as List<User>)
            )
            4 -> {
                val (sections, total) = t as Pair<*, *>
                (target as TaskViewModel).tasks.postValue(
                    TaskViewState(sections = sections as List<GroupItem>, taskCount = (total as Number).toInt())
                )
            }
            8 -> ARouter.getInstance().build("/app/web/common").withString("url", AppConfig.PRIVACY_URL)
                .withString("title", (target as AboutActivity).getString(R.string.privacy)).navigation()
            else -> UserRepository.logout()
        }
    }

    /** The uploaded file becomes the user's voice sign, as long as the recording was. */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any) = UserRepository().updateProfile(UpdateProfileRequest(UpdateSource.PROFILE).apply {
        voiceSign = VoiceSignRquest(t as String, (target as ProfileAudioRecViewModel).elapsedSeconds.value!!.toLong())
    }) as ObservableSource<Any>

    override fun onConfirm() {
        when (kind) {
            7 -> ARouter.getInstance().build("/app/auth/real-name").navigation()
            12 -> (target as () -> Unit).invoke()
            else -> (target as Activity).finish()
        }
    }

    override fun onCancel() = (target as Activity).finish()

    /** Like the call screen's: the renderer is prepared on the first frame, then draws each one. */
    override fun onVideoCallback(frame: NERtcVideoFrame): Boolean {
        val renderer = (target as BeautySettingActivity).beautyConfig
        if (renderer.rendererHandle == 0L) renderer.prepare()
        val textureId = renderer.onDrawFrame(frame.textureId, frame.width, frame.height)
        if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) frame.format = NERtcVideoFrame.Format.TEXTURE_RGB
        frame.textureId = textureId
        return true
    }
}
