package com.zalmeza.sanaig.im

import android.content.Context
import android.content.Intent
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler
import com.zalmeza.sanaig.ui.splash.SplashActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Handles a clicked vendor push: the app starts at SplashActivity with the pushed session as the
 * kit's notify extra, so home opens that chat.
 */
class UserSetting : MixPushMessageHandler {
    override fun onNotificationClicked(context: Context, payload: Map<String, String>): Boolean {
        val session = JSONObject()
            .put("sessionId", payload["sessionID"])
            .put("sessionType", payload["sessionType"]?.toIntOrNull() ?: 0)
            .put("time", System.currentTimeMillis())
        val intent = Intent(context, SplashActivity::class.java)
            .putExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT", JSONArray().put(session).toString())
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }
}
