/*
 * Runs once permission is decided for real-name auth. On denial it shows a toast. On grant it
 * validates the name and ID card fields, then either submits them or, for female users, shows a
 * confirmation popup first. Every path ends by calling OooO0O0 on the popup held in popupRef, if
 * one is set.
 */
package com.zalmeza.sanaig.ui.auth

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.model.Gender
import app.session.UserSession
import com.zalmeza.sanaig.library.network.PageRequest
import kotlin.jvm.internal.Ref
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import java.util.regex.Pattern

class RealNameAuthPermissionCallback(
    private val activity: RealNameAuthActivity,
    private val popupRef: Ref.ObjectRef<BasePopupView?>,
) : PermissionUtils.SimpleCallback {
    override fun onDenied() {
        ToastUtils.showShort("没有权限无法进行实名认证")
        popupRef.element?.OooO0O0()
    }

    override fun onGranted() {
        val username: String = activity.binding().nameInput.text.toString()
        val idCard: String = activity.binding().idCardInput.text.toString()
        // Checks run in order and only the first match acts: blank name, bad ID format, female
        // user, then direct submit.
        when {
            username.isBlank() -> {
                ToastUtils.showShort(com.netease.yunxin.nertc.ui.R.string.username_cannot_be_empty)
            }
            // The pattern accepts exactly 18 characters: a nonzero digit, five digits, a year
            // starting 1-9, a month of 0x or 10-12, a day of 00-31, three digits, and a final
            // digit or X/x.
            !(idCard.isNotEmpty() && Pattern.matches(
                "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[0-1])\\d{3}([0-9Xx])$",
                idCard
            )) -> {
                ToastUtils.showShort(com.netease.yunxin.nertc.ui.R.string.identity_card_number_format_error)
            }
            UserSession.getGender() == Gender.FEMALE -> {
                // The pattern above guarantees 18 characters, so substring(14) returns characters
                // 15 to 18.
                val lastFour = idCard.substring(idCard.length - 4)
                val message = String.format(
                    "钻石兑换需要身份证（%s 尾号 %s）和支付宝/微信的实名信息一致，请仔细检查。",
                    username, lastFour
                )
                val popup = PopupConfig()
                val title = activity.getString(com.netease.yunxin.nertc.ui.R.string.realname_auth_str)
                val confirmCallback = RealNameConfirmCallback(activity, username, idCard)
                val cancelCallback = PageRequest(8)

                ConfirmPopupView(activity, R.layout.popup_confirm).apply {
                    OooOOo0(title, message, null)
                    Oooo0O0 = "取消"
                    Oooo0OO = "开始认证"
                    OooOoOO = cancelCallback
                    OooOoo0 = confirmCallback
                    Oooo0oo = false
                    OooO0oO_2 = popup
                }.OooOOO0()
            }
            else -> {
                activity.submitRealName(username, idCard)
            }
        }

        // Runs after every branch, including failed validation and the case where the confirmation
        // popup has just been shown.
        popupRef.element?.OooO0O0()
    }
}
