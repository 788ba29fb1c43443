package com.zalmeza.sanaig.wxapi

import com.blankj.utilcode.util.StringUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.network.ApiException

/**
 * WeChat's answer to a pay request (PayHelper's PayReq): a paid order's id, which the request
 * carries as extData, is posted as WechatPaySuccess, any other answer as WechatPayFailed; then the
 * screen closes.
 */
class WXPayEntryActivity : WXEntryActivity() {
    override fun onResp(resp: BaseResp) {
        if (resp is PayResp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LiveEventBus.get("WechatPaySuccess", String::class.java).post(resp.extData)
        } else {
            LiveEventBus.get("WechatPayFailed", Throwable::class.java).post(ApiException.ClientError(StringUtils.getString(R.string.error_wechat_pay)))
        }
        finish()
    }
}
