/*
 * Handles a failed hitting request by marking the failure in the shared log map, sending it as the
 * send_hitting event, then reacting to the error code. Listed codes open a P2P chat with the user,
 * show a fixed or remotely configured toast, or route to a real-name popup. Any other code shows a
 * generic string-resource toast.
 */
package com.zalmeza.sanaig.ui.main.profile.presentation

import com.alibaba.android.arouter.launcher.ARouter as Router

import com.netease.nim.uikit.api.NimUIKit

import com.blankj.utilcode.util.Utils

import com.blankj.utilcode.util.ToastUtils

import app.analytics2.AnalyticsTracker

import app.session.RemoteSettings

class HittingResultHandler(private val logMap: MutableMap<String, String>, private val userId: String) :
    (Int) -> Unit {

    override fun invoke(errorCode: Int) {
        // The map is changed in place, so the caller's map still holds the_result as fail after
        // this call.
        logMap["the_result"] = "fail"
        AnalyticsTracker.trackEvent("send_hitting", logMap)

        when (errorCode) {
            20002 -> {
                NimUIKit.startP2PSession(Utils.getApp(), userId)
            }

            20004 -> {
                ToastUtils.showShort(2131820988)
            }

            20006 -> {
                ToastUtils.showShort(2131820987)
            }

            20007 -> {
                Router.getInstance().build("/app/popup/real-name")
                    .withString("title", "禁止未成年人使用")
                    .withString(
                        "content",
                        "为了呵护未成年人健康成长，根据相关法律法规，本产品提供的社交功能禁止未成年人使用，需要您填写真实的姓名和身份证号进行实名认证。"
                    )
                    .navigation()
            }

            20009 -> {
                ToastUtils.showShort(RemoteSettings.tooManyMessageTip)
            }

            20010 -> {
                val defaultTip = "亲密度低于 0.5 度，4 小时内只能发送一条消息。你的金币不足，无法继续发送。"
                // The remote value is used when the store exists. A null store or a null result
                // falls back to the default text.
                val tip = RemoteSettings.remoteStore?.getString(
                    "kNoCoinHittingTip",
                    "亲密度低于 0.5 度，4 小时内只能发送一条消息。你的金币不足，无法继续发送。"
                ) ?: defaultTip
                ToastUtils.showShort(tip)
            }

            else -> {
                ToastUtils.showShort(2131820986)
            }
        }
    }
}
