/*
 * Click handler for editable profile fields, with the action number choosing the field. Text
 * fields open a BottomInputDialog prefilled from the pending update request, or from the loaded
 * user when the request has no value. The typed text then goes to a handler that writes it back.
 * Other actions show the hometown picker or start activities whose results return under the
 * activity's request codes.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.content.Intent
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.ui.main.profile.audio.ProfileAudioRecActivity
import com.zalmeza.sanaig.utils.ui.BottomInputDialog
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.alibaba.android.arouter.launcher.ARouter as Router

class EditProfileFieldListener(
    private val activity: EditProfileActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (action == 0) {
            val popupConfig = PopupConfig()
            popupConfig.autoOpenSoftInput = true
            val title = activity.getString(R.string.text_sign)
            // Prefers a value already edited in this session over the saved one; with neither, the
            // dialog starts empty.
            val content = activity.viewModel.updateRequest.sign
                ?: activity.viewModel.userLiveData.value?.sign.orEmpty()
            val hint = activity.getString(R.string.text_sign_tip)
            val dialog: BasePopupView = BottomInputDialog(
                activity, title, content, hint, 100, HittingInputHandler(activity)
            )
            // Assigned before OooOOO0 is called, so the dialog already carries autoOpenSoftInput
            // when that call runs.
            dialog.OooO0oO_2 = popupConfig
            dialog.OooOOO0()
        } else if (action == 1) {
            var name = activity.viewModel.updateRequest.userName
                ?: activity.viewModel.userLiveData.value?.userName.orEmpty()
            // Cuts the prefill to 10 characters to match the 10 passed to the dialog; a
            // 13-character name opens showing only its first 10.
            if (name.length > 10) {
                name = name.substring(0, 10)
            }
            val popupConfig = PopupConfig()
            popupConfig.autoOpenSoftInput = true
            val title = activity.getString(R.string.nickname)
            val dialog: BasePopupView = BottomInputDialog(
                activity,
                title,
                name, "", 10,
                NicknameInputHandler(activity)
            )
            dialog.OooO0oO_2 = popupConfig
            dialog.OooOOO0()
        } else if (action == 2) {
            activity.hometownPicker.value.show()

        } else if (action == 3) {
            // The audio request code lets the activity tell this result apart from the WeChat and
            // real-name results.
            activity.startActivityForResult(
                Intent(activity, ProfileAudioRecActivity::class.java),
                activity.audioRequestCode
            )
        } else {
            //实名认证
            Router.getInstance().build("/app/auth/real-name")
                .withBoolean("realNameCorrect", false)
                .navigation(activity, activity.realNameRequestCode)
        }
    }

}
