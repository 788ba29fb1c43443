/*
 * Renders a greeting message's row as its attachment's content text.
 */
package com.netease.nim.uikit.business.session.custom

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase

/**
 * Shows the greeting text.
 */
class MsgViewHolderHitting : MsgViewHolderBase() {
    /**
     * Requires a HittingAttachment; any other attachment type makes the cast throw.
     */
    override fun contentText(): CharSequence = (message.attachment as HittingAttachment).content
}
