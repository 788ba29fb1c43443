/*
 * Gives the IM SDK a message-notifier customization with no custom values: each of the four hooks
 * returns null whatever it receives, and the Nothing? return type allows no other result.
 */
package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.msg.MessageNotifierCustomization
import com.netease.nimlib.sdk.msg.model.IMMessage

class NullNotifierCustomization : MessageNotifierCustomization {
    override fun makeNotifyContent(content: String?, message: IMMessage?): Nothing? {
        return null
    }

    override fun makeRevokeMsgTip(tip: String?, message: IMMessage?): Nothing? {
        return null
    }

    override fun makeTicker(ticker: String?, message: IMMessage?): Nothing? {
        return null
    }

    override fun makeCategory(message: IMMessage?): Nothing? {
        return null
    }
}
