/*
 * Handles the result of a permission request: both outcomes first call OooO0O0 on whatever popup
 * the shared reference holds, then a denial shows a toast and opens the app settings page, while a
 * grant starts the activity's recorder.
 */
package com.zalmeza.sanaig.ui.main.profile.audio

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import kotlin.jvm.internal.Ref

class AudioRecordPermissionCallback(
    val popupRef: Ref.ObjectRef<BasePopupView?>,
    val activity: ProfileAudioRecActivity
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        popupRef.element?.OooO0O0()
        ToastUtils.showShort("没有权限，无法录制语音")
        PermissionUtils.launchAppDetailsSettings()
    }

    override fun onGranted() {
        popupRef.element?.OooO0O0()
        activity.audioRecorder.startRecord()
    }
}
