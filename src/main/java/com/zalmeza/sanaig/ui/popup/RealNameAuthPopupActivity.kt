/*
 * Shows a confirm dialog that asks the user to complete real-name verification, inside an activity
 * reached through a router path. Title and content come from optional string fields that the
 * router injector fills from intent extras, and each null value falls back to a default.
 * Dismissing the dialog by any route finishes the activity through RealNameAuthCloseListener.
 */
package com.zalmeza.sanaig.ui.popup

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.lxj.xpopup.impl.ConfirmPopupView
import com.netease.yunxin.nertc.ui.R
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.ui.main.message.MessageCallbackDispatcher
import dagger.hilt.android.AndroidEntryPoint
import com.lxj.xpopup.core.PopupInfo as PopupConfig

@Route(path = "/app/popup/real-name")
@AndroidEntryPoint
class RealNameAuthPopupActivity : Hilt_RealNameAuthPopupActivity() {
    @JvmField
    @Autowired(name = "title")
    var title: String? = null
    @JvmField
    @Autowired(name = "content")
    var content: String? = null
    override fun getLayoutId() = R.layout.activity_saiaergever

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null content falls back to a built-in Chinese prompt asking for real-name verification
        // before the next step. An empty string is kept as it is.
        val s = content ?: "进行下一步操作前，请先完成实名认证"
        // A null title falls back to the Tip string resource.
        val s1 = title ?: getString(R.string.Tip)
        val popupConfig = PopupConfig()
        // Any dismissal ends this activity, whichever button closed the dialog.
        popupConfig.dismissListener = RealNameAuthCloseListener(this)
        val onConfirmAction = MessageCallbackDispatcher(7, this)
        val onCancelAction = SwitchCallback(23)
        val confirmPopup = ConfirmPopupView(this, R.layout.popup_confirm)
        // The cancel button reads "Cancel" and the confirm button reads "Go verify". Both actions
        // are passed to setListener in that order: confirm first, then cancel.
        confirmPopup.setTitleContent(s1, s, null)
            .setCancelText("取消")
            .setConfirmText("去认证")
            .setListener(onConfirmAction, onCancelAction)
        // The cancel button stays visible, so the user can decline.
        confirmPopup.isHideCancel = false
        confirmPopup.popupInfo = popupConfig
        confirmPopup.show()
    }

    companion object {
        const val DEFAULT_VALUE4: Int = 0
    }
}
