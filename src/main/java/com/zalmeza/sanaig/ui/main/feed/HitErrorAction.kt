/*
 * Handles a failed greeting send: it records the failure in the shared log map and tracks a
 * send_hitting event. It then reacts to the returned code with a toast, a chat session or a routed
 * popup, and any code not listed gets a generic failure toast.
 */
package com.zalmeza.sanaig.ui.main.feed

import com.alibaba.android.arouter.launcher.ARouter as Router
import com.blankj.utilcode.util.ActivityUtils
import com.netease.nim.uikit.api.NimUIKit as ImHelper
import app.analytics2.AnalyticsTracker
import app.session.RemoteSettings
import com.blankj.utilcode.util.ToastUtils
import com.zalmeza.sanaig.R

class HitErrorAction(
    private val logMap: MutableMap<String, String>,
    private val imId: String,
) : (Int) -> Unit {
    override fun invoke(code: Int) {
        // The map is changed in place, so the caller's map holds the_result afterwards.
        logMap["the_result"] = "fail"
        AnalyticsTracker.trackEvent("send_hitting", logMap)
        when (code) {
            20002 -> {
                // This code opens a one-to-one chat with imId on the top activity instead of
                // showing a toast.
                ImHelper.startP2PSession(ActivityUtils.getTopActivity(), imId)
            }
            20004 -> {
                ToastUtils.showShort(R.string.lib_chat_message_thehit_insufficient_intimacy)
            }
            20006 -> {
                ToastUtils.showShort(R.string.lib_chat_message_thehit_frequent)
            }
            20007 -> {
                Router.getInstance().build("/app/popup/real-name")
                    .withString("title", "禁止未成年人使用")
                    .withString(
                        "content",
                        "为了呵护未成年人健康成长，根据相关法律法规，本产品提供的社交功能禁止未成年人使用，需要您填写真实的姓名和身份证号进行实名认证。",
                    )
                    .navigation()
            }
            20009 -> {
                ToastUtils.showShort(
                    RemoteSettings.tooManyMessageTip,
                )
            }
            20010 -> {
                // A missing remote store or stored key falls back to the built-in tip text.
                val tip =
                    RemoteSettings.remoteStore?.getString(
                        "kNoCoinHittingTip",
                        "亲密度低于 0.5 度，4 小时内只能发送一条消息。你的金币不足，无法继续发送。",
                    ) ?: "亲密度低于 0.5 度，4 小时内只能发送一条消息。你的金币不足，无法继续发送。"
                ToastUtils.showShort(tip)
            }
            else -> {
                ToastUtils.showShort(R.string.lib_chat_message_thehit_failed)
            }
        }
    }
}
