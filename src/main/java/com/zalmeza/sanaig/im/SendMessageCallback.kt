/*
 * Adapts a send result to two plain lambdas and removes the local copy of the message whenever the
 * send fails or throws.
 */
package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage

internal class SendMessageCallback(
    private val successAction: () -> Unit,
    private val failAction: (Int) -> Unit,
    private val message: IMMessage
) : RequestCallback<Void?> {

    override fun onSuccess(param: Void?) {
        successAction()
    }

    override fun onFailed(code: Int) {
        failAction(code)
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
    }

    /**
     * Exceptions reach failAction as code -1, so callers cannot tell them from other failures by
     * type.
     */
    override fun onException(exception: Throwable?) {
        failAction(-1)
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
    }
}
