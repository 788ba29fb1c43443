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
        // Loading shows before the install check, and is hidden again when WeChat is absent.
        activity.showLoading()
        if (!WxApiHolder.wxApi.isWXAppInstalled) {
            activity.dismissLoading()
            ToastUtils.showShort(2131820936)
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            // WeChat returns this state in its auth response.
            req.state = "sanaig"
            WxApiHolder.wxApi.sendReq(req)
        }
    }

    override fun OooO0Oo(view: View?, action: Int, titleName: String?) {
        // Only action 2 closes the screen.
        if (action == 2) {
            activity.finish()
        }
    }

}
