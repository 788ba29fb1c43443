/*
 * Click handler in which action 0 edits the hitting text through a BottomInputDialog, action 1
 * shows the height picker and any other value shows the weight picker.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.view.View
import com.lxj.xpopup.core.BasePopupView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.utils.ui.BottomInputDialog
import com.lxj.xpopup.core.PopupInfo as PopupConfig

class EditProfileOptionListener(
    private val activity: EditProfileActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (action == 0) {
            val popupConfig = PopupConfig()
            popupConfig.autoOpenSoftInput = true
            val title = activity.getString(R.string.text_hitting)
            val content = activity.viewModel.updateRequest.hitting
                ?: activity.viewModel.userLiveData.value?.hitting.orEmpty()
            val hint = activity.getString(R.string.text_hitting_tip)
            val dialog: BasePopupView = BottomInputDialog(
                activity, title, content, hint, 50, WechatInputHandler(activity)
            )
            dialog.OooO0oO_2 = popupConfig
            dialog.OooOOO0()
        } else if (action == 1) {
            activity.heightPicker.value.show()
        } else {
            activity.weightPicker.value.show()
        }
    }

}
