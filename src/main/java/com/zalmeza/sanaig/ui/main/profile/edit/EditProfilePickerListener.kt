/*
 * Receives the birthday and hometown picker results and writes each one to both the screen and the
 * activity's pending update request. A birthday is kept only if the user is at least 18 today.
 * Otherwise a dialog with a single acknowledgement button appears and nothing is stored. A
 * hometown is resolved by index in the activity's profileOptions and stored as a HomeTown.
 */
package com.zalmeza.sanaig.ui.main.profile.edit

import android.widget.TextView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.R as AppR
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.network.PageRequest
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.blankj.utilcode.util.TimeUtils
import listener.DateSelectListener
import picker.OptionSelectListener as OptionsSelectListener
import logging.Logger2
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import java.util.Calendar
import java.util.Date

class EditProfilePickerListener(private val activity: EditProfileActivity) : DateSelectListener,
    OptionsSelectListener {

    override fun onDateSelected(date: Date) {
        val now = Calendar.getInstance()
        val selectDate = Calendar.getInstance()
        selectDate.time = date
        // Moves the chosen date 18 years forward and compares it with now. A birthday 18 years and
        // one day ago lands on yesterday and is accepted, while one 17 years ago lands a year
        // ahead and is rejected.
        selectDate.add(Calendar.YEAR, 18)

        if (!selectDate.after(now)) {
            // The same yyyy-MM-dd string is shown and stored, so the view and the request always
            // agree.
            val time =
                TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(date)
            (activity.findCachedViewById(AppR.id.profile_user_birth) as TextView).text = time

            activity.viewModel.updateRequest.birthday = time
        } else {
            val popupConfig = PopupConfig()
            popupConfig.dismissOnTouchOutside = false
            val title = activity.getString(AppR.string.tips_profile_not_18_title)
            val content = activity.getString(AppR.string.tips_profile_not_18_content)
            val okTxt = activity.getString(AppR.string.btn_know)
            val confirmListener = SwitchCallback(21)
            val cancelListener = PageRequest(23)

            // 未满 18 岁：只有确认按钮的提示框
            val dialog = ConfirmPopupView(activity, R.layout.popup_confirm)
            // The third argument is null, and Oooo0O0 is set to an empty string below, leaving
            // okTxt as the only button text.
            dialog.OooOOo0(title, content, null)
            dialog.Oooo0O0 = ""
            dialog.Oooo0OO = okTxt
            dialog.OooOoOO = cancelListener
            dialog.OooOoo0 = confirmListener
            dialog.Oooo0oo = true
            dialog.OooO0oO_2 = popupConfig
            dialog.OooOOO0()
        }
    }

    override fun onSelect(options1: Int, options2: Int) {
        val options = activity.profileOptions
        // options1 indexes both regions and the outer list of regionChildren, so the two must be
        // ordered alike. An index out of range throws. toList copies each collection on every
        // selection.
        val options1Item = options.regions.toList()[options1]
        val options2Item = options.regionChildren.toList()[options1][options2]
        Logger2.debug(
            StringBuilder().append(options1Item.name).append("-")
                .append(options2Item.name).append(",")
                .append(options2Item.code)
                .toString()
        )
        val txt = activity.findCachedViewById(AppR.id.profile_user_hometown) as TextView
        txt.text =
            StringBuilder().append(options1Item.name).append("-")
                .append(options2Item.name).toString()
        val request = activity.viewModel.updateRequest
        // HomeTown gets the child's name, then the parent's name, then the child's code; the
        // parent's code is not kept.
        request.hometown =
            HomeTown(
                options2Item.name,
                options1Item.name,
                options2Item.code
            )

    }

}
