// Stand-in for Alipay face verification's ZIMResponse: the result code and reason of one verification.
package com.alipay.face.api

class ZIMResponse {
    @JvmField var code = 0
    @JvmField var reason: String? = null
}
