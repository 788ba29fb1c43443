/*
 * Click listener for the withdraw detail screen's authorization buttons, where type picks the
 * route. Type 0 opens Alipay authorization, but only for a real-name-authed user, and otherwise
 * shows the real-name dialog. Any other type opens real-person authorization.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

class WithDrawAuthClickListener(
    private val fragment: WithDrawDetailFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                if (UserSession.isRealNameAuthed()) {
                    (fragment.requireActivity() as? InComeActivity)?.let { activity ->
                        activity.currentFragment = fragment
                        Router.getInstance()
                        // The route is started for a result with the activity's request code,
                        // after the activity records this fragment as currentFragment. Nothing
                        // happens if the host is not an InComeActivity.
                        Router.getInstance().build("/app/auth/alipay")
                            .navigation(activity, activity.requestCodeThird)
                    }
                } else {
                    fragment.showRealNameDialog()
                }
            }
            else -> {
                (fragment.requireActivity() as? InComeActivity)?.let { activity ->
                    activity.currentFragment = fragment
                    Router.getInstance()
                    Router.getInstance().build("/app/auth/real-people")
                        .navigation(activity, activity.requestCodeFirst)
                }
            }
        }
    }
}
