/*
 * Decides where the app goes at launch and forwards any chat-notification payload to the home
 * screen. When the stored kShowPolicy flag is set, onCreate waits one second and calls
 * navigateNext; otherwise it shows WelcomeDialog, whose accept action stores the flag and then
 * navigates. navigateNext checks its routes in a fixed order (youth home, login, then home), and
 * each one clears the task. The routeHandled flag ties navigateNext to onNewIntent, so a later
 * intent re-runs routing only after the home branch has been reached.
 */
package com.zalmeza.sanaig.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lxj.xpopup.core.BasePopupView
import com.netease.nim.uikit.common.CommonUtil
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.usecase.UserRepository
import logging.Logger2
import org.json.JSONArray
import com.lxj.xpopup.core.PopupInfo as PopupConfig
import app.session.AppPrefs
import app.session.UserSession
import logging.Logger2 as ErrorReporter
import com.alibaba.android.arouter.launcher.ARouter as Router

class SplashActivity : AppCompatActivity() {
    val loginUseCase = UserRepository()
    /**
     * Starts true and turns false only once navigateNext gets past both early returns, so an
     * intent arriving before then is stored but not routed.
     */
    var routeHandled = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both checks only log, and the splash continues either way.
        if (!isTaskRoot) {
            Logger2.log("restart")
        }
        
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Logger2.log("restart")
        }
        
        setContentView(R.layout.activity_splash)
        Logger2.log("onCreate")

        if (AppPrefs.prefs.getBoolean("kShowPolicy", false)) {
            // Waits 1000 ms on the main looper before routing; this activity is not finished here.
            Handler(Looper.getMainLooper()).postDelayed({ navigateNext() }, 1000)
        } else {
            val popupConfig = PopupConfig()
            popupConfig.destroyOnDismiss = true
            // Only the dialog's own buttons can close it, because back presses and outside taps
            // are disabled.
            popupConfig.dismissOnBackPressed = false
            popupConfig.dismissOnTouchOutside = false
            val popupView: BasePopupView = WelcomeDialog(this, PolicyAcceptAction())
            popupView.popupInfo = popupConfig
            popupView.show()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger2.log("onNewIntent")
        // Replaces the activity's intent so that navigateNext reads the new notification extras.
        setIntent(intent)
        if (!routeHandled) {
            navigateNext()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    private inner class PolicyAcceptAction : () -> Unit {
        override fun invoke() {
            // The flag is written before navigating, so the next launch takes the delayed path and
            // skips the dialog.
            AppPrefs.prefs.put("kShowPolicy", true)
            LiveEventBus.get<Any>("PolicyCompletedEvent").post("")
            navigateNext()
        }
    }

    fun navigateNext() {
        if (UserSession.isYouthModeOpen()) {
            Router.getInstance().build("/app/youth/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            return
        }

        // Checked after youth mode, so an enabled youth mode wins even when the stage is not
        // initialized.
        if (!UserRepository.isStageInitialized()) {
            Router.getInstance().build("/app/login/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation()
            return
        }

        routeHandled = false
        ErrorReporter.report(intent)
        
        var imMessage: IMMessage? = null
        try {
            // Handles two payload shapes. A serialized ArrayList gives its first element. A JSON
            // array string gives an empty IMMessage built from sessionId, sessionType and time,
            // but only when it holds exactly one object; zero or several entries leave imMessage
            // null.
            if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                val notificationEntrance = intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") as ArrayList<*>
                if (!CommonUtil.isEmpty(notificationEntrance)) {
                    imMessage = notificationEntrance[0] as IMMessage?
                }
            } else if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")) {
                val extraString = intent.getStringExtra("com.netease.nim.EXTRA.NOTIFY_SESSION_CONTENT")
                val jsonArray = JSONArray(extraString)
                if (jsonArray.length() == 1) {
                    val jsonObject = jsonArray.optJSONObject(0)
                    imMessage = MessageBuilder.createEmptyMessage(
                        jsonObject.optString("sessionId"),
                        SessionTypeEnum.typeOfValue(jsonObject.optInt("sessionType")),
                        jsonObject.optLong("time")
                    )
                }
            }
        } catch (e: Throwable) {
            // A bad cast, a null or malformed JSON string, or a missing object ends up here, and
            // routing falls back to the plain home route.
            Logger2.error(e)
            imMessage = null
        }
            
        // Both branches clear the task and differ only in whether the message bundle is attached.
        if (imMessage != null) {
            val bundle = Bundle()
            bundle.putSerializable("com.netease.nim.EXTRA.NOTIFY_CONTENT", imMessage)
            Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .with(bundle)
                .navigation()
        } else {
            Router.getInstance().build("/app/home")
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                .with(null)
                .navigation()
        }
    }
}
