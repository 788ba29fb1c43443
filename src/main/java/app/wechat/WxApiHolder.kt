/*
 * Supplies Preconditions.wxApi on first use, and throws if it is still null then.
 */
package app.wechat

import com.tencent.mm.opensdk.openapi.IWXAPI
import common.Preconditions

object WxApiHolder {
    val wxApiLazy = lazy {
        Preconditions.wxApi ?: throw UninitializedPropertyAccessException("wxApi")
    }

    val wxApi: IWXAPI
        get() = wxApiLazy.value as IWXAPI
}
