package com.luck.picture.lib

import android.app.Activity
import android.content.Intent
import android.view.View
import app.session.UserSession
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.im.HittingMessageSender
import com.zalmeza.sanaig.ui.main.profile.presentation.HittingResultHandler
import com.zalmeza.sanaig.ui.main.profile.presentation.HittingSuccessHandler
import com.zalmeza.sanaig.ui.main.profile.presentation.ProfileActivity
import com.zalmeza.sanaig.ui.youth.PasswordStep
import com.zalmeza.sanaig.ui.youth.YouthPasswordActivity

/**
 * Clicks picked by kind on [OooO0oo]: 12 greets the user of a profile; 13 leaves the new-user
 * cards; 16 asks the youth-mode password to switch the mode (a new one to open it, the set one to
 * close it); 17 confirms the password entered at the current step.
 */
class OooO_2(@JvmField val OooO0oO: Int, @JvmField val OooO0oo: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (OooO0oO) {
            12 -> {
                val activity = OooO0oo as ProfileActivity
                val user = activity.user ?: return
                val logMap = mutableMapOf("the_source" to "profile", "user_id" to user.id)
                HittingMessageSender.sendHitting(
                    user.imId, HittingSuccessHandler(logMap, activity, user.id), HittingResultHandler(logMap, user.id)
                )
            }
            13 -> {
                // as 跳过 does: the cards are done and do not open again
                UserSession.store?.putBoolean("kShowNewUserPage", false)
                (OooO0oo as Activity).finish()
            }
            16 -> {
                val activity = OooO0oo as Activity
                val step = if (UserSession.isYouthModeOpen()) PasswordStep.VERIFY_PASSWORD else PasswordStep.SET_PASSWORD
                activity.startActivity(Intent(activity, YouthPasswordActivity::class.java).putExtra("kAction", step.name))
            }
            else -> confirmPassword(OooO0oo as YouthPasswordActivity)
        }
    }

    /**
     * A new password is entered twice; once both agree youth mode opens. The set password closes
     * it again. The app then restarts at the youth home or at the home screen.
     */
    private fun confirmPassword(activity: YouthPasswordActivity) {
        val password = activity.password ?: return
        val store = UserSession.store
        when (activity.passwordStep) {
            PasswordStep.SET_PASSWORD -> {
                activity.startActivity(
                    Intent(activity, YouthPasswordActivity::class.java)
                        .putExtra("kAction", PasswordStep.REPEATED_PASSWORD.name).putExtra("kPassword", password)
                )
                activity.finish()
                return
            }
            PasswordStep.REPEATED_PASSWORD -> {
                if (password != activity.intent.getStringExtra("kPassword")) {
                    ToastUtils.showShort("两次输入的密码不一致")
                    return
                }
                store?.putString("kYouthPassword", password)
                store?.putBoolean("kYouthModeOpen", true)
            }
            PasswordStep.VERIFY_PASSWORD -> {
                if (password != store?.getString("kYouthPassword", null)) {
                    ToastUtils.showShort("密码错误")
                    return
                }
                store.putBoolean("kYouthModeOpen", false)
            }
        }
        val path = if (UserSession.isYouthModeOpen()) "/app/youth/home" else "/app/home"
        ARouter.getInstance().build(path).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation(activity)
    }
}
