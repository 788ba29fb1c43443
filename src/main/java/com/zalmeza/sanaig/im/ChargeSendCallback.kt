/*
 * Passes a message's send result to the charge screen's two actions. On any failure or exception
 * it also removes the local copy of the message and has HittingMessageSender check whether the
 * session's recent contact should be dropped.
 */
package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitAction
import com.zalmeza.sanaig.ui.charge.UnLockRechargeLimitSuccess

internal class ChargeSendCallback(
    private val message: IMMessage,
    private val successAction: UnLockRechargeLimitAction,
    private val failAction: UnLockRechargeLimitSuccess
) : RequestCallback<Void?> {

    override fun onSuccess(param: Void?) {
        successAction()
    }

    /**
     * After a failure the local message is deleted and the recent contact of its session cleaned up.
     */
    override fun onFailed(code: Int) {
        failAction(code)
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
        HittingMessageSender.checkHistoryAndCleanup(message.sessionId)
    }

    /**
     * An exception is reported to failAction as code -1 and then gets the same cleanup as
     * onFailed.
     */
    override fun onException(exception: Throwable?) {
        failAction(-1)
        NIMClient.getService(MsgService::class.java).deleteChattingHistory(message)
        HittingMessageSender.checkHistoryAndCleanup(message.sessionId)
    }

}
