/*
 * Dialog button action: with no WeChat id it opens the editor page with request code 1000,
 * otherwise it clears isPicking.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.alibaba.android.arouter.launcher.ARouter as Router

class WechatEditorNavigator(
    private val wechatInfo: UserWechatInfo,
    private val activity: SetSpecialWechatAffinityActivity,
) : () -> Unit {

    override fun invoke() {
        if (wechatInfo.wechat.isBlank()) {
            // 去编辑微信信息页面 设置
            Router.getInstance().build("/app/user/wechat_editor").navigation(activity, 1000);
        } else {
            // With isPicking false, the dismiss that follows opens the affinity picker instead of
            // finishing the activity.
            activity.isPicking = false
        }
    }

}
