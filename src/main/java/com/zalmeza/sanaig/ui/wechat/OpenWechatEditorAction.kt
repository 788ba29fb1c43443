/*
 * Opens the WeChat editor route via ARouter, using the activity's unlock request code for the
 * result.
 */
package com.zalmeza.sanaig.ui.wechat

import com.alibaba.android.arouter.launcher.ARouter

class OpenWechatEditorAction (
    private val activity: UnlockWechatActivity,
) : () -> Unit {
    override fun invoke() {
        ARouter.getInstance().build("/app/user/wechat_editor")
            .navigation(activity, activity.REQUEST_CODE_UNLOCK)
    }
}
