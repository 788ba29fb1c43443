/*
 * Decides whether closing the WeChat dialog also closes the activity.
 */
package com.zalmeza.sanaig.ui.wechat

import com.netease.yunxin.nertc.ui.R
import dialog.OnDismissListener
import com.lxj.xpopup.interfaces.OnCancelListener

/**
 * Listener that handles cancel and dismiss of the wechat dialog.
 */
class UnlockWechatDismissListener(
    private val activity: UnlockWechatActivity
) : OnCancelListener, OnDismissListener {
    override fun onCancel() {
        // Clearing the flag before showing the notice keeps onDismiss from finishing the activity
        // after a cancel, so the user sees the popup instead.
        activity.finishAllowed = false
        activity.showCancelablePopup(
            activity.getString(R.string.inc_affinity_title), activity.getString(
                R.string.inc_affinity_desc
            ), activity.getString(R.string.Done)
        )

    }

    override fun onDismiss() {
        if (activity.finishAllowed) {
            activity.finish()
        }
    }
}
