/*
 * Serves as both the title bar listener and the weight picker callback for EditProfileActivity. A
 * weight choice shows its name and stores its value in updateRequest. Title action 2 closes the
 * screen, action 3 calls updateProfile with the request the pickers filled, and any other action
 * is ignored.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.view.View
import android.widget.TextView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.zalmeza.sanaig.R
import picker.OptionSelectListener

class ProfileEditTitleListener(private val activity: EditProfileActivity) :
    CommonTitleBar.OnTitleBarListener, OptionSelectListener {
    override fun onSelect(
        option1: Int,
        option2: Int
    ) {
        // option1 indexes profileOptions.weights and must be in range; option2 is ignored.
        val weightItem = activity.profileOptions.weights[option1]
        activity.findViewById<TextView>(R.id.profile_user_weight).text = weightItem.name
        activity.viewModel.updateRequest.weight = weightItem.value
    }

    override fun onClicked(
        view: View?,
        action: Int,
        title: String?
    ) {
        when (action) {
            2 -> activity.finish()
            3 -> activity.viewModel.updateProfile()
        }
    }
}
