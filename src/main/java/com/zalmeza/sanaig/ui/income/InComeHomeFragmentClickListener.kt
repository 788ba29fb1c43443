/*
 * Click handler on the income home screen; mode 0 hands real-name auth to the activity, and any
 * other mode opens WeChat binding once real-name auth is done.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

class InComeHomeFragmentClickListener(
    private val fragment: InComeHomeFragment,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.mode) {
            0 -> {
                val i1 = InComeHomeFragment.DEFAULT_INDEX
                val activity = fragment.requireActivity()
                val inComeActivity = activity as? InComeActivity ?: return
                // This path passes the fragment to the activity rather than setting
                // currentFragment here.
                inComeActivity.navigateToRealNameAuth(true, fragment)
            }

            else -> {
                val i1 = InComeHomeFragment.DEFAULT_INDEX
                // Users without real-name auth get a dialog and stay on the screen.
                if (!UserSession.isRealNameAuthed()) {
                    fragment.showWithdrawDialog("绑定前必须先完成实名认证")
                    return
                }
                val activity = fragment.requireActivity()
                val inComeActivity = activity as? InComeActivity ?: return
                inComeActivity.currentFragment = fragment
                Router.getInstance()
                // Uses requestCodeFourth for the WeChat route.
                Router.getInstance().build("/app/auth/wechat").navigation(inComeActivity, inComeActivity.requestCodeFourth)
            }
        }
    }
}
