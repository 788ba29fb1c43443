/*
 * Popup that shows a partner's avatar and unlocked WeChat id, with a copy button.
 */
package com.zalmeza.sanaig.ui.wechat

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.model.ImageSize
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.utils.ImageLoader
import com.zalmeza.sanaig.library.utils.SCenterPopupView

/**
 * Description: 查看微信
 */
class UnlockDialog constructor(
    context: Context,
    private val user: User,
    private val wechatInfo: UserWechatInfo,
    val onUnlock: () -> Unit
) : SCenterPopupView(context) {
    /**
     * The lint suppression is needed because the texts below are literals and a template string
     * set directly on views.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val ivAvatar = findViewById<ImageView>(R.id.iv_avatar)
        ImageLoader.load(context, R.drawable.nim_avatar_default, ivAvatar, user.getAvatarUrl(ImageSize.THUMBNAIL))
        val tvWechatNumber = findViewById<TextView>(R.id.tv_wechat_number)
        val tvDesc = findViewById<TextView>(R.id.tv_desc)
        val btnCopy = findViewById<Button>(R.id.btn_copy)
        // The notice tells the user to save the id and add the partner within 48 hours, after
        // which it can't be viewed again.
        tvDesc.text = "请保存此微信号，并 48 小时内添加对方，过期无法再次查看。"
        tvWechatNumber.text = "微信号：${wechatInfo.wechat}"
        btnCopy.text = "复制微信号"
        // The click only calls onUnlock. No clipboard work happens in this dialog, so the
        // caller must do the copy.
        btnCopy.setOnClickListener {
            onUnlock()
        }
    }

    /**
     * The view ids looked up in onCreate must exist in this layout.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_unlock_wechat
    }
}
