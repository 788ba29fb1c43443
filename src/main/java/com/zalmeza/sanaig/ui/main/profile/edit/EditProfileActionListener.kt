/*
 * Handles clicks for several profile-edit controls, and the action number chooses what happens.
 * Action 0 opens the WeChat editor route for a result, 1 and 2 show the activity's lazily held
 * pickers, and any other value clears the birthday.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.view.View
import android.widget.TextView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseActivity
import com.zalmeza.sanaig.library.model.Gender
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

class EditProfileActionListener(
    private val activity: EditProfileActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (action == 0) {
            // A female user needs both real-person and real-name authentication before the editor
            // opens; missing either one shows a confirm dialog instead.
            if (UserSession.getGender() == Gender.FEMALE && (!UserSession
                    .isRealPeopleAuthed() || !UserSession.isRealNameAuthed())
            ) {
                BaseActivity.showConfirmDialog(activity, "\u8bf7\u5148\u901a\u8fc7\u771f\u4eba\u8ba4\u8bc1\u548c\u5b9e\u540d\u8ba4\u8bc1")
            } else {
                //微信编辑
                Router.getInstance().build("/app/user/wechat_editor")
                    .navigation(activity, activity.wechatRequestCode)
            }
        } else if (action == 1) {
            activity.wechatPicker.value.show()
        } else if (action == 2) {
            activity.birthPicker.value.show()
        } else {
            // Clears both the pending request and the displayed text, so the screen matches what
            // will be submitted.
            activity.viewModel.updateRequest.birthday = ""
            (activity.findCachedViewById(R.id.profile_user_birth) as TextView)
                .text = ""

        }
    }

}
