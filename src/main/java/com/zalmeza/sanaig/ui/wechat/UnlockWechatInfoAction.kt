/*
 * Deferred action that captures a User and its WeChat info and shows them on the activity when
 * invoked.
 */
package com.zalmeza.sanaig.ui.wechat

import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserWechatInfo

class UnlockWechatInfoAction (
    private val activity: UnlockWechatActivity,
    private val user: User,
    private val wechatInfo: UserWechatInfo,
) : () -> Unit {
    override fun invoke() {
        activity.showWechatInfo(user,wechatInfo)
    }
}
