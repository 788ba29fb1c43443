/*
 * Drives WeChat binding from the title bar and a confirm dialog. If the WeChat app is absent,
 * confirming only shows a toast. Otherwise it shows the activity's loading state and sends a
 * user-info SendAuth request through the shared WxApiHolder API.
 */
package com.zalmeza.sanaig.ui.income

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import app.wechat.WxApiHolder
import com.lxj.xpopup.interfaces.OnConfirmListener as ActionListener

class BindWechatTitleListener(
    private val activity: BindWechatActivity
) : CommonTitleBar.OooO_2,
    ActionListener {
    override fun onConfirm() {
        if (!WxApiHolder.wxApi.isWXAppInstalled) {
            ToastUtils.showShort(2131820936)
        } else {
            // Loading shows only once the request goes to WeChat.
            activity.showLoading()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "sanaig"
            WxApiHolder.wxApi.sendReq(req)
        }
    }

    override fun OooO0Oo(view: View?, action: Int, titleName: String?) {
        // Any other action code is ignored.
        if (action == 2) {
            activity.finish()
        }
    }

}
