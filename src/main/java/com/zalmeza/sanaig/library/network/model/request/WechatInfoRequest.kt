/*
 * Holds an optional wechat string, and the no-argument constructor leaves it null.
 */
package com.zalmeza.sanaig.library.network.model.request

data class WechatInfoRequest(
    private var wechat: String?,
) {
    constructor() : this(null)
}
