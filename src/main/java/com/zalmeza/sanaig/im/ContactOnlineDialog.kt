/*
 * Centered popup announcing that a contact is online. OooOO0 fills in the avatar, the display name
 * with a fixed suffix, an affinity line derived from the temperature string, and fixed body text.
 * The confirm button closes the popup and then invokes onConfirm.
 */
package com.zalmeza.sanaig.im

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.netease.nim.uikit.business.uinfo.UserInfoHelper
import com.netease.nimlib.sdk.uinfo.model.UserInfo
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.zalmeza.sanaig.library.utils.SCenterPopupView
import app.session.RemoteSettings
import java.text.DecimalFormat
import mehdi.sakout.fancybuttons.FancyButton

/**
 * 联系人在线Dialog
 */
class ContactOnlineDialog(
    activity: Activity,
    val userInfo: UserInfo,
    val temperature: String,
    val onConfirm: OnlineHittingTask
) :
    SCenterPopupView(activity) {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_contact_online
    }

    @SuppressLint("SetTextI18n")
    override fun OooOO0() {
        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvAffinityDegree = findViewById<TextView>(R.id.tv_affinity_degree)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        val btnConfirm = findViewById<FancyButton>(R.id.btn_confirm)
        ImageLoader.load(context, R.drawable.nim_avatar_default, ivAvatar, userInfo.avatar)
        tvTitle.text = UserInfoHelper.getUserDisplayName(userInfo.account) + " 上线啦"
        val strTemp = String.format("%s ℃", temperature)
        val affinity =
            try {
                // Only values strictly above RemoteSettings.unlockMaxAffinity are capped: "120"
                // with a cap of 99.5 shows "99.5+ ℃", and with a cap of 100.0 shows "100+ ℃". A
                // value equal to the cap shows unchanged.
                if (temperature.toDouble() > RemoteSettings.unlockMaxAffinity)
                    DecimalFormat("0.##").format(RemoteSettings.unlockMaxAffinity) + "+ ℃"//超过最大值，显示默认+
                else
                    strTemp//当前数值没有超过最大值，显示真实数值
            } catch (e: Exception) {
                strTemp//转换失败,显示原字符串
            }
        tvAffinityDegree.text = "亲密度 $affinity"
        tvContent.text = "终于在线了，这么久没聊天快去打个招呼吧！"
        btnConfirm.setOnClickListener {
            // The popup is dismissed before the callback, so it is already closing when onConfirm
            // runs.
            dismiss()
            onConfirm.invoke()
        }

    }
}
