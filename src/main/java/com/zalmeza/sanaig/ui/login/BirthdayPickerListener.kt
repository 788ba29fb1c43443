/*
 * Checks the fields of BasicInfoFragment before the form may go on, and validates a picked birth
 * date. test finds the first failing field in a fixed order, writes a prompt into tvTip and sets
 * requestCode. onDateSelected stores an accepted date in fragment.email, which test then checks,
 * and clears tvTip only when requestCode is 4, the code test sets for a blank email.
 */
package com.zalmeza.sanaig.ui.login

import app.session.AppPrefs
import com.blankj.utilcode.util.TimeUtils
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.ConfirmPopupView
import io.reactivex.rxjava3.functions.Predicate
import listener.DateSelectListener
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.databinding.FragmentLoginBasicinfoBinding
import com.zalmeza.sanaig.library.network.SwitchCallback as SwitchAction
import com.zalmeza.sanaig.library.network.SwitchCallback
import java.util.Calendar
import java.util.Date

class BirthdayPickerListener(val fragment: BasicInfoFragment) : Predicate<Unit>, DateSelectListener {
    override fun test(t: Unit): Boolean {
        // Only the first failing check sets the tip and requestCode; when all checks pass neither
        // is changed, so an earlier tip stays on screen.
        if (fragment.cityName.isNullOrBlank()) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.text = "请填写昵称，让更多人认识你"
            fragment.requestCode = 2
        } else if (Regex("\\d{3}").containsMatchIn(fragment.cityName ?: "")) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.text = "昵称不能包含 3 个以上数字"
            // The regex matches three consecutive digits anywhere, so "ab123" fails while "a1b2c3"
            // passes.
            fragment.requestCode = 2
        } else if (fragment.gender == null) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.text = "请选择性别"
            fragment.requestCode = 3
        } else if (fragment.email.isNullOrBlank()) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.text = "请选择出生日期"
            fragment.requestCode = 4
        } else if (fragment.avatarUrl.isNullOrBlank() && !fragment.backPressed && AppPrefs.channel != "huawei") {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.text = "请上传一张头像"
            fragment.requestCode = 1
        }
        // Recomputes the conditions of the chain above instead of tracking a flag, so a change to
        // one check must be made in both places; the avatar check passes when avatarUrl is set,
        // backPressed is true or the channel is "huawei".
        return fragment.gender != null && fragment.cityName.isNullOrBlank().not() && Regex("\\d{3}").containsMatchIn(fragment.cityName ?: "").not() && fragment.email.isNullOrBlank().not() && (fragment.avatarUrl.isNullOrBlank().not() || fragment.backPressed || AppPrefs.channel == "huawei")
    }

    override fun onDateSelected(date: Date) {
        val cal = Calendar.getInstance()
        val birthLimit = Calendar.getInstance()
        birthLimit.time = date
        birthLimit.add(Calendar.YEAR, 18)
        // Adds 18 years to the picked date and compares the result with now: a date 17 years ago
        // lands a year in the future, so it is rejected.
        if (birthLimit.after(cal)) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvBirthday.setText("")
            // Clearing email makes the next test call fail with requestCode 4.
            fragment.email = ""
            val popupInfo = PopupInfo()
            popupInfo.OooO0O0 = false
            val titleText = fragment.context?.getString(com.netease.yunxin.nertc.ui.R.string.dialog_confirm)
            val contentText = fragment.context?.getString(com.netease.yunxin.nertc.ui.R.string.dialog_cancel)
            val confirmText = fragment.context?.getString(R.string.contact_limit_unit)
            val switchAction = SwitchAction(16)
            val switchCallback = SwitchCallback(16)
            ConfirmPopupView(fragment.requireContext(), R.layout.popup_confirm).apply {
                OooOOo0(titleText, contentText, null)
                Oooo0O0 = ""
                Oooo0OO = confirmText
                OooOoOO = switchCallback
                OooOoo0 = switchAction
                Oooo0oo = true
                OooO0oO_2 = popupInfo
            }.OooOOO0()
            return
        }
        // The stored text has the form "yyyy-MM-dd" with a zero-padded month and day.
        val formatted = TimeUtils.getSafeDateFormat("yyyy-MM-dd").format(date)
        (fragment.binding as FragmentLoginBasicinfoBinding).tvBirthday.setText(formatted)
        fragment.email = formatted
        // Clears the tip only when the last failing check was the birth date, so any other field's
        // prompt stays.
        if (fragment.requestCode == 4) {
            (fragment.binding as FragmentLoginBasicinfoBinding).tvTip.setText("")
        }
    }
}
