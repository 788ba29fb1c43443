/*
 * Handles a login result by refreshing the analytics profile, reporting a register or log_in
 * event, recording the first login time and restarting at the home screen. The observed value is
 * read as a map with LoginNewUser and LoginMethod. Any value that is not a map is handled as a
 * returning login with an empty method.
 */
package app.base

import app.analytics2.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import org.json.JSONObject
import report.EventBuilder
import com.alibaba.android.arouter.launcher.ARouter as Router
import app.session.AppPrefs
import app.session.UserSession
import com.blankj.utilcode.util.TimeUtils as DateFormats
import java.util.Date

/**
 * 事件监听器
 */
class LoginObserver : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val tracker = AnalyticsTracker.eventTracker
        val user = UserSession.getUserInfo()
        // This runs before the events below, so the trackers already hold the session user's id
        // and gender when those events are sent.
        AnalyticsTracker.updateUserProfile(user?.user)
        var isNewUser = false
        var method = ""
        if (o is Map<*, *>) {
            val map = o as Map<String, Any>
            isNewUser = map["LoginNewUser"] as Boolean
            method = map["LoginMethod"] as String
        }
        //注册用户
        if (isNewUser) {
            Pair("method", method).let {
                val map = mutableMapOf<String, Any>()
                map[it.first] = it.second
                AnalyticsTracker.trackEvent("register", map)
            }
            // New users are also reported through EventBuilder under Convert:Register. Here
            // is_success is a boolean, not the yes string that AnalyticsTracker sends.
            JSONObject().apply {
                put("method", method)
                put("is_success", true)
            }.let {
                val builder = EventBuilder("register")
                builder.value = null
                builder.params = it
                builder.send("Convert:Register")
            }
        } else {
            Pair("method", method).let {
                val map = mutableMapOf<String, Any>()
                map[it.first] = it.second
                AnalyticsTracker.trackEvent("log_in", map)
            }
        }
        // The date is written only while no first login date is stored, so later logins keep the
        // earliest timestamp.
        if (AppPrefs.firstLoginDate == null) {
            val date = DateFormats.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            AppPrefs.prefs.put("kFirstLoginDate", date)
        }
        val bundle = Bundle().apply {
            putBoolean("LoginNewUser", isNewUser)
        }
        //存进去bundle数据跳个首页刷新
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, so home starts fresh and
        // reads LoginNewUser from the bundle.
        Router.getInstance().build("/app/home")
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .with(bundle)
            .navigation()
    }
}
