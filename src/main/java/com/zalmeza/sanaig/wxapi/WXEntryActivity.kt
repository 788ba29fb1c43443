/*
 * WeChat delivers its results to this activity by intent. Both onCreate and onNewIntent hand the
 * intent to the shared API, which calls back onReq or onResp. Both callbacks call finish(), so the
 * screen closes once the intent is handled. WXPayEntryActivity reuses the intent handling and
 * overrides onResp.
 */
package com.zalmeza.sanaig.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.wechat.WxApiHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * WeChat's answer to an auth request (login or binding): a granted code is posted as
 * WechatLoginSuccess, then the screen closes.
 */
open class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WxApiHolder.wxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent() pointing at the intent being handled, not the one that first launched
        // the activity.
        setIntent(intent)
        WxApiHolder.wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        // Posts only for a successful SendAuth response. A cancelled or denied auth, or any other
        // response type, posts nothing before the screen closes.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveEventBus.get("WechatLoginSuccess", String::class.java).post(resp.code)
        }
        finish()
    }
}
