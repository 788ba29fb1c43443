/*
 * Shows a recharge-limit popup from a routed activity: onCreate starts observing the view model's
 * state, builds popup options whose dismiss callback may finish the activity, then creates and
 * shows the popup view. The callback reads finishOnDismiss, so clearing that flag before a dismiss
 * keeps the activity open after the popup goes away.
 */
package com.zalmeza.sanaig.ui.charge

import android.os.Bundle
import androidx.activity.viewModels
import app.ui.callback.CallbackDispatcher
import com.alibaba.android.arouter.facade.annotation.Route
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.PageRequest
import dagger.hilt.android.AndroidEntryPoint
import app.base.LiveDataDispatcher
import com.lxj.xpopup.core.PopupInfo as PopupConfig

@AndroidEntryPoint
@Route(path = "/app/popup/unlock-recharge")
class UnlockRechargeActivity : Hilt_UnlockRechargeActivity() {

    companion object {

    }

    override fun getLayoutId() = R.layout.activity_unlock_recharge_limit


    val enabled = true

    // Read by the dismiss callback: when true, closing the popup closes this activity
    var finishOnDismiss = true

    val viewModel: UnLockRechargeLimitViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.state.observe(
            this, LiveDataDispatcher(3, this)
        )

        // The popup view is torn down after dismiss, and neither a blur nor a shadow background is
        // drawn behind it.
        val popupInfo = PopupConfig().apply {
            this.isDestroyOnDismiss = true
            this.hasBlurBg = false
            this.hasShadowBg = false
            this.xPopupCallback = UnlockRechargeDismissCallback(this@UnlockRechargeActivity)
        }

        val popupView = UnlockReChargeLimitPopupView(
            this,
            CallbackDispatcher(10, this),
            PageRequest(10)
        )
        // The options must be attached before show(), because the dismiss callback is carried in
        // them.
        popupView.popupInfo = popupInfo
        // 显示弹窗
        popupView.show()

    }
}
