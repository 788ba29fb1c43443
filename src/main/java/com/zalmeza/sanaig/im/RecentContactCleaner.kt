/*
 * Handles message-history query results such as the one started in
 * HittingMessageSender.checkHistoryAndCleanup, for the account passed in.
 */
package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallbackWrapper
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage

// Removes the recent contact when fewer than two messages were found
internal class RecentContactCleaner(private val account: String) :
    RequestCallbackWrapper<List<IMMessage>>() {
    override fun onResult(code: Int, messages: List<IMMessage>?, exception: Throwable?) {
        // A null list skips deletion, and the result code and exception are never checked. A
        // result of zero or one message both trigger it.
        if (messages != null && messages.size < 2) {
            NIMClient.getService(MsgService::class.java)
                .deleteRecentContact2(
                    account,
                    SessionTypeEnum.P2P
                )
        }
    }
}
