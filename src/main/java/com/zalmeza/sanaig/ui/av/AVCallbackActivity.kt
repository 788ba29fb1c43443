/*
 * Shows a single-button popup telling the user a call is already in progress, but only when imId
 * is present. Confirming closes the activity, and without imId no popup is shown.
 */
package com.zalmeza.sanaig.ui.av

import app.analytics2.AnalyticsTracker
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.core.PopupInfo
import com.lxj.xpopup.impl.ConfirmPopupView
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.base.BaseActivity

@Route(path = "/app/av/popup/callback")
class AVCallbackActivity : BaseActivity() {

    companion object {
        const val DEFAULT_FLAG = 0
    }

    @Autowired(name = "imId")
    @JvmField
    var imId: String? = null

    override fun getLayoutId() = R.layout.activity_av_popup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The analytics event is recorded only when the popup is actually shown.
        if (imId != null) {
            AnalyticsTracker.trackEvent("av_show_callback", null)
            val popupConfig = PopupInfo()

            val confirmPopupView = ConfirmPopupView(this@AVCallbackActivity, com.netease.yunxin.nertc.ui.R.layout.popup_confirm)

            val title = getString(R.string.alert_title)
            val desc = getString(R.string.av_you_have_already_initiated_an_audiovideo_call_message)
            val confirmText = getString(R.string.av_cancel_call_button_text)


            confirmPopupView.setTitleContent(title, desc, null)
            // Empty cancel text together with isHideCancel below leaves only the confirm button.
            confirmPopupView.setCancelText("")
            confirmPopupView.setConfirmText(confirmText)
            // The first block runs on confirm and closes this host activity, while the cancel
            // block does nothing.
            confirmPopupView.setListener({
                finish()
            }, {})
            confirmPopupView.isHideCancel = true
            confirmPopupView.popupInfo = popupConfig
            confirmPopupView.show()
        }


    }

}
