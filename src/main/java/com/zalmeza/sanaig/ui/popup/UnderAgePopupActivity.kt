/*
 * Shows a confirm dialog whose title, body and button text all come from string resources, inside
 * an activity reached through a router path. The cancel button is hidden, so the confirm button is
 * the only choice. Dismissing the dialog finishes the activity through UnderAgeCloseListener.
 */
package com.zalmeza.sanaig.ui.popup

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.network.SwitchCallback
import dagger.hilt.android.AndroidEntryPoint
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import app.session.ActionDispatcher

@Route(path = "/app/popup/under-age")
@AndroidEntryPoint
class UnderAgePopupActivity : Hilt_UnderAgePopupActivity() {
    override fun getLayoutId() = R.layout.activity_saiaergever

    val isAutoHideSoftKeyboard: Boolean = true

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val popupConfig = PopupConfig()
        // With the shadow off, no dimmed backdrop is drawn behind the dialog.
        popupConfig.hasShadow = false
        popupConfig.dismissListener = UnderAgeCloseListener(this)
        val s = getString(R.string.txt_title_approve_not_pass)
        val s1 = getString(R.string.txt_content_under_age_tips)
        val s2 = getString(R.string.txt_not_use)
        val onConfirmAction = ActionDispatcher(8)
        val onCancelAction = SwitchCallback(24)
        val confirmPopup = ConfirmPopupView(this, R.layout.popup_confirm)
        // The cancel text is empty and the cancel button is hidden below, yet a cancel callback is
        // still registered with setListener.
        confirmPopup.setTitleContent(s, s1, null)
            .setCancelText("")
            .setConfirmText(s2)
            .setListener(onConfirmAction, onCancelAction)
        // Hiding the cancel button leaves the confirm button as the only visible action.
        confirmPopup.isHideCancel = true
        confirmPopup.popupInfo = popupConfig
        confirmPopup.show()
    }

    companion object {
        const val DEFAULT_VALUE5: Int = 0
    }
}
