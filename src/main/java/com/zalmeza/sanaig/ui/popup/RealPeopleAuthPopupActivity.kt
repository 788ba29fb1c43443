/*
 * Shows the real-person verification popup inside an activity reached through a router path. The
 * callback given to the popup starts the real-person auth screen for a result. A RESULT_OK reply
 * finishes this activity. Dismissing the popup also finishes it, through
 * RealPeopleAuthCloseListener.
 */
package com.zalmeza.sanaig.ui.popup

import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.netease.yunxin.nertc.ui.R
import dagger.hilt.android.AndroidEntryPoint
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.UserSession

@Route(path = "/app/popup/real-people")
@AndroidEntryPoint
class RealPeopleAuthPopupActivity : Hilt_RealPeopleAuthPopupActivity() {
    /**
     * This request code links the auth screen's reply back to onActivityResult.
     */
    private val requestCode = 1

    override fun getLayoutId() = R.layout.activity_saiaergever

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val popupConfig = PopupConfig()
        popupConfig.autoDismiss = true
        popupConfig.dismissListener = RealPeopleAuthCloseListener(this)
        val popup = RealPeopleAuthPopUp(this, UserSession.getGender()) {
            // The navigation call is made for a result, so its outcome comes back through
            // onActivityResult with this request code.
            Router.getInstance().build("/app/auth/real-people")
                .navigation(this@RealPeopleAuthPopupActivity, requestCode)
        }
        popup.popupInfo = popupConfig
        popup.show()
        // Count how often this popup has been shown
        UserSession.store?.apply {
            // getInt defaults to 0, so the first show stores 1. If store is null, nothing is
            // counted.
            putInt(
                "kRealPeoplePopupCount",
                getInt("kRealPeoplePopupCount", 0) + 1
            )
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Other request codes go to the superclass. A result for this code that is not RESULT_OK
        // is ignored here.
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                finish()
            }
        } else super.onActivityResult(requestCode, resultCode, data)
    }
}
