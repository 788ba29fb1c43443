package com.netease.nimlib.push.net.lbs

import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.ui.wechat.SetSpecialWechatAffinityActivity
import com.zalmeza.sanaig.ui.wechat.UnlockWechatActivity
import picker.OptionSelectListener

/**
 * The affinity picked in a WeChat unlock picker: kind 1 sets it as the special unlock affinity of
 * the AffinityInfo's user, kind 2 accepts the invitation of the user id with it as the threshold.
 */
class OooO0O0_2(
    private val options: List<String>,
    private val target: Any,
    private val kind: Int,
    private val extra: Any,
) : OptionSelectListener {
    override fun onSelect(option1: Int, option2: Int) {
        val affinity = options[option1]
        if (kind == 1) {
            (target as SetSpecialWechatAffinityActivity).submitAffinity((extra as AffinityInfo).userId, affinity)
        } else {
            (target as UnlockWechatActivity).viewModel.loadWechatInfo(affinity.toInt(), extra as String)
        }
    }
}
