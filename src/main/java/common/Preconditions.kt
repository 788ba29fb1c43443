package common

import com.tencent.mm.opensdk.openapi.IWXAPI

/** The WeChat API of the app, set once at start-up (WxApiHolder reads it). */
object Preconditions {
    @JvmStatic
    var wxApi: IWXAPI? = null
}
