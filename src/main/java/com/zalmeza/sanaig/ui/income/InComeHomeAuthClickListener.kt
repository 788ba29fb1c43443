/*
 * Click handler on the income home screen that opens an auth route for a result; mode 0 opens
 * real-person auth, and any other mode opens Alipay binding after a real-name check.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

class InComeHomeAuthClickListener(
    private val fragment: InComeHomeFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.mode) {
            0 -> {
                val i1 = InComeHomeFragment.DEFAULT_INDEX
                val activity = fragment.requireActivity()
                // If the host activity is not an InComeActivity, the click does nothing.
                val inComeActivity = activity as? InComeActivity ?: return
                inComeActivity.currentFragment = fragment
                Router.getInstance()
                Router.getInstance().build("/app/auth/real-people").navigation(inComeActivity, inComeActivity.requestCodeFirst)
            }

            else -> {
                val i1 = InComeHomeFragment.DEFAULT_INDEX
                // Without real-name auth, a dialog is shown and no navigation happens.
                if (!UserSession.isRealNameAuthed()) {
                    fragment.showWithdrawDialog("绑定前必须先完成实名认证")
                    return
                }
                val activity = fragment.requireActivity()
                val inComeActivity = activity as? InComeActivity ?: return
                inComeActivity.currentFragment = fragment
                Router.getInstance()
                // Each route uses its own request code from the activity.
                Router.getInstance().build(
                    "/app/auth/alipay"
                ).navigation(inComeActivity, inComeActivity.requestCodeThird)
            }
        }
    }
}
