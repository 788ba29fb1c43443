/*
 * Hosts the call-invite popup for a routed user and closes itself when the popup goes away or no
 * user was passed. Each launch or new intent goes through showPopup, which drops any open dialog
 * before showing a fresh one. popupDialog tracks the current dialog so that only its dismissal
 * ends the activity.
 */
package com.zalmeza.sanaig.ui.av

import app.analytics2.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.interfaces.SimpleCallback
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseActivity
import com.zalmeza.sanaig.library.model.User

@Route(path = "/app/av/popup/call")
class AVPopupActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_av_popup

    @Autowired(name = "user")
    @JvmField
    var user: User? = null

    var popupDialog: AVPopupDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showPopup()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is set before inject so the new user extra is read instead of the one from
        // the first launch.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        showPopup()
    }

    fun showPopup() {
        popupDialog?.let {
            it.dismiss()
            popupDialog = null
        }
        if (user != null) {
            AnalyticsTracker.trackEvent("av_show_popup", mapOf("user_id" to user!!.id))

            val dialog = AVPopupDialog(this, user!!).also {
                it.popupInfo = PopupInfo().also {
                    it.isDismissOnTouchOutside = true
                    it.isDismissOnBackPressed = true

                    // Close this activity once the popup it shows is dismissed
                    it.xPopupCallback = object : SimpleCallback() {
                        override fun onDismiss(popupView: BasePopupView?) {
                            // This identity check means a dialog already replaced in popupDialog
                            // by a newer one does not close the activity when its dismissal is
                            // reported.
                            if (popupDialog == popupView) {
                                finish()
                            }
                        }
                    }
                }
            }

            dialog.show()
            popupDialog = dialog
        } else {
            finish()
        }
    }
}
