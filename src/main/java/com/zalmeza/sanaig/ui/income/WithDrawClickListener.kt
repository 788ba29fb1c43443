/*
 * Click listener for the withdraw detail screen, where type picks the action. Type 0 submits a
 * withdrawal. Type 1 asks the host InComeActivity to start real-name auth with realNameCorrect
 * set. Any other type opens WeChat authorization for real-name-authed users and shows the
 * real-name dialog otherwise.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.WalletPlatform
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

class WithDrawClickListener(
    private val fragment: WithDrawDetailFragment,
    private val type: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // Submission is guarded in order. Until isLoaded is true, a toast names the
                // selected platform. Next the agreement check box must be ticked, and only then
                // does submitWithdraw run.
                if (!fragment.isLoaded) {
                    val msgRes = if (fragment.binding.secondRadio.isChecked) {
                        R.string.withdraw_wechat
                    } else {
                        R.string.withdraw_alipay
                    }
                    ToastUtils.showShort(msgRes)
                } else if (!fragment.binding.checkBox.isChecked) {
                    ToastUtils.showShort(R.string.news_anyway)
                } else {
                    // The second radio means WeChat; anything else, including no selection, means
                    // Alipay.
                    val platform = if (fragment.binding.secondRadio.isChecked) {
                        WalletPlatform.WECHAT
                    } else {
                        WalletPlatform.ALIPAY
                    }
                    fragment.submitWithdraw(platform)
                }
            }
            1 -> {
                (fragment.requireActivity() as? InComeActivity)?.navigateToRealNameAuth(
                    realNameCorrect = true,
                    fragment = fragment
                )
            }
            else -> {
                if (UserSession.isRealNameAuthed()) {
                    (fragment.requireActivity() as? InComeActivity)?.let { activity ->
                        activity.currentFragment = fragment
                        Router.getInstance()
                        Router.getInstance().build("/app/auth/wechat")
                            .navigation(activity, activity.requestCodeFourth)
                    }
                } else {
                    fragment.showRealNameDialog()
                }
            }
        }
    }
}
