/*
 * NIM SDK observer that forwards every received CustomNotification unchanged to
 * ImManager.handleCustomNotification; it also implements Serializable.
 */
package com.zalmeza.sanaig.im

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.msg.model.CustomNotification
import java.io.Serializable

/**
 *
 *  注册自定义消息通知回调
 */
class CustomNotificationObserver : Observer<CustomNotification>, Serializable {
    override fun onEvent(t: CustomNotification) {
        ImManager.handleCustomNotification(t)
    }
}
