/*
 * Center popup for the unlock setting whose text and button label depend on whether a WeChat id is
 * set, and whose button runs the editor navigator before closing.
 */
package com.zalmeza.sanaig.ui.wechat

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.TextView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.utils.SCenterPopupView

class SetSpecialAffinityDialog(
    context: SetSpecialWechatAffinityActivity,
    private val affinityInfo: AffinityInfo,
    private val wechatInfo: UserWechatInfo,
    private val onEditClick: WechatEditorNavigator
) : SCenterPopupView(context) {

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        val tvSetSpecialAffinityDesc = findViewById<TextView>(R.id.tv_set_special_affinity_desc)
        val btnSetSpecialAffinity = findViewById<Button>(R.id.btn_set_special_affinity)
        // A blank (empty or whitespace-only) wechat value counts as unset; otherwise the threshold
        // is appended, so a threshold of 50 ends the line with 50.
        if (wechatInfo.wechat.isBlank()) {
            btnSetSpecialAffinity.text = "去设置"
            tvSetSpecialAffinityDesc.text = "你还没有设置解锁的微信"
        } else {
            btnSetSpecialAffinity.text = "修改解锁亲密度"
            tvSetSpecialAffinityDesc.text = "当前解锁微信需要亲密度 " + affinityInfo.threshold
        }
        // onEditClick runs before dismiss(), so any isPicking change it makes is already in place
        // when dismiss callbacks read it.
        btnSetSpecialAffinity.setOnClickListener { onEditClick(); dismiss() }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_set_special_affinity
    }

}
