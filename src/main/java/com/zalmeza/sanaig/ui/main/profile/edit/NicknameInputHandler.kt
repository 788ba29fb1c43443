/*
 * Accepts a nickname from the input dialog unless it is blank or contains three digits in a row.
 * Accepted text goes into both the pending request and the name view, and rejected text changes
 * neither.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R

class NicknameInputHandler(private val activity: EditProfileActivity) :
    (String) -> Unit {

    override fun invoke(text: String) {
        if (!text.isBlank()) {
            // Finds any run of three consecutive digits, so "ab12c3" passes but "ab123" is
            // rejected with a toast.
            if (Regex("\\d{3}").containsMatchIn(text)) {
                ToastUtils.showShort("\u6635\u79f0\u4e0d\u80fd\u5305\u542b 3 \u4e2a\u4ee5\u4e0a\u6570\u5b57")
            } else {
                activity.viewModel.updateRequest.userName = text
                (activity.findCachedViewById(R.id.profile_user_name) as TextView)
                    .text = text
            }
        }
    }

}
