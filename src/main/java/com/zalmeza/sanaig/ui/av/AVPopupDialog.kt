/*
 * Centered popup that shows a user's avatar, name and a one-line summary, with a close icon and a
 * confirm button whose click is handed to ClickHandler.
 */
package com.zalmeza.sanaig.ui.av

import android.content.Context
import app.ui.events.ClickHandler
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.utils.SCenterPopupView
import mehdi.sakout.fancybuttons.FancyButton

class AVPopupDialog(context: Context, val user: User) : SCenterPopupView(context) {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getImplLayoutId() = R.layout.dialog_av_popup

    override fun onCreate() {
        val avatar = findViewById<ImageView>(R.id.img_avatar)
        val userName = findViewById<TextView>(com.netease.nim.uikit.R.id.tv_user_name)
        val userInfo = findViewById<TextView>(R.id.tv_user_info)

        val imgUrl = user.getAvatarUrl(ImageSize.ORIGINAL)
        imgUrl?.let {
            // Glide is given the context only while its activity is alive; otherwise the avatar is
            // left unset.
            if (ActivityUtils.isActivityAlive(context)) {
                Glide.with(context).load(imgUrl).into(avatar)
            }
        }

        userName.text = user.userName

        // Summary segments are joined with " | " in a fixed order: verified label, age, location,
        // online label. For example, a verified, offline user with ageDesc "24" and location
        // "Lyon" gives "<verified label> | 24 | Lyon".
        var userInfoText = ""
        if (user.realPeopleAuth) {
            userInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.drawable_av_user_real, 0, 0, 0)
            userInfoText = "已真人认证 | "
        } else {
            // The icon is cleared explicitly so no verification icon stays on the line for an
            // unverified user.
            userInfo.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }

        if (user.ageDesc != null) {
            userInfoText = "$userInfoText${user.ageDesc} | "
        }

        userInfoText = "$userInfoText${user.location}"

        if (user.online) {
            userInfoText = "$userInfoText | 此刻在线"
        }

        userInfo.text = userInfoText

        val close = findViewById<ImageView>(R.id.img_close)

        close.setOnClickListener { dismiss() }
        val btnConfirm = findViewById<FancyButton>(R.id.btn_confirm_ok)

        // ClickHandler kind 7 starts a video call with this user and closes the popup.
        btnConfirm.setOnClickListener(ClickHandler(7, this))
    }
}
