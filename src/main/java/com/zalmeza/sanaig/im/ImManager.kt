/*
 * Sets up and drives the instant-messaging client for the app's main process. init prepares the
 * push vendors, finds the app's notification channel, starts the UI kit with its cache folder and
 * custom view holders, and registers the custom notification observer. login signs in with
 * credentials from buildLoginInfo, retries some failures with growing delays, and syncs friends
 * after success. handleCustomNotification turns incoming peer-to-peer JSON notifications into
 * local tip messages or an on-screen dialog. When the app is in the background it uses
 * showNotification instead. messageChannel, pendingNotification and loginRetryCount are the
 * singleton's shared state.
 */
package com.zalmeza.sanaig.im

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.core.app.NotificationManagerCompat

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.NotificationUtils
import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.support.common.ActivityMgr
import com.lxj.xpopup.core.BasePopupView
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nim.uikit.api.UIKitOptions
import com.netease.nim.uikit.business.session.custom.AVCardAttachment
import com.netease.nim.uikit.business.session.custom.CustomAttachParser
import com.netease.nim.uikit.business.session.custom.G2CallAttachment
import com.netease.nim.uikit.business.session.custom.GiftAttachment
import com.netease.nim.uikit.business.session.custom.HittingAttachment
import com.netease.nim.uikit.business.session.custom.MsgViewHolderAVCard
import com.netease.nim.uikit.business.session.custom.MsgViewHolderG2Call
import com.netease.nim.uikit.business.session.custom.MsgViewHolderGift
import com.netease.nim.uikit.business.session.custom.MsgViewHolderHitting
import com.netease.nim.uikit.business.session.custom.MsgViewHolderStopSingleCert
import com.netease.nim.uikit.business.session.custom.MsgViewHolderWechatInvite
import com.netease.nim.uikit.business.session.custom.StopSingleCertAttachment
import com.netease.nim.uikit.business.session.custom.WechatInviteAttachment
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.friend.FriendService
import com.netease.nimlib.sdk.mixpush.MixPushService
import com.netease.nimlib.sdk.mixpush.NIMPushClient
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.MsgServiceObserve
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig
import com.netease.nimlib.sdk.msg.model.CustomNotification
import com.netease.nimlib.sdk.util.NIMUtil
import com.netease.yunxin.nertc.model.ProfileManager
import com.zalmeza.sanaig.R
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.ui.splash.SplashActivity
import app.session.UserSession
import app.session.RemoteSettings
import app.util.LogUtils
import com.zalmeza.sanaig.usecase.UserRepository
import logging.Logger2
import logging.Logger2 as ErrorReporter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.TimeUtils as DateFormats
import com.blankj.utilcode.util.Utils
import com.lxj.xpopup.core.PopupInfo
import com.zalmeza.sanaig.im.MultiTaskCallback as FriendSyncTask
import com.zalmeza.sanaig.im.OnlineHittingTask as ContactOnlineCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.pow

object ImManager {

    /**
     * Set by init only on Android O and later, and only when a channel with id
     * nim_message_channel_001 exists; otherwise showNotification uses the default channel config.
     */
    var messageChannel: NotificationChannel? = null
    /**
     * Holds the last id 3 notification that arrived while the app was in the background, after a
     * system notification was posted for it.
     */
    var pendingNotification: CustomNotification? = null
    /**
     * Counts the delayed retries login has already scheduled, sets the back-off delay and goes
     * back to 0 on success.
     */
    var loginRetryCount = 0

    fun init(application: Application) {
        // Other processes of the app skip all IM setup, so nothing below runs there.
        if (NIMUtil.isMainProcess(application)) {
            ActivityMgr.INST.init(application)
            HonorPushClient.getInstance().init(application, true)
            HeytapPushManager.init(application, true)
            NIMPushClient.registerMixPushMessageHandler(UserSetting())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    // A failure while reading channels is reported and setup goes on with
                    // messageChannel left as it was.
                    val notificationManager = application.getSystemService("notification") as NotificationManager
                    Logger2.broadcaster.debug("notification:%s", notificationManager.areNotificationsEnabled())
                    // Every channel up to the match is logged; the loop stops at the first
                    // matching id, and with no match messageChannel stays null.
                    for (it in notificationManager.notificationChannels) {
                        Logger2.broadcaster.debug("${it.id},${it.name}")
                        if (it.id == "nim_message_channel_001") {
                            messageChannel = it
                            break
                        }
                    }
                } catch (throwable: Throwable) {
                    ErrorReporter.report(throwable)
                }
            }

            // The account is set only when buildLoginInfo finds both an id and a token, and this
            // happens before NimUIKit.init.
            val loginInfo = buildLoginInfo()
            if (loginInfo != null) {
                NimUIKit.setAccount(loginInfo.account)
            }
            
            NimUIKit.init(application, UIKitOptions().apply {
                // The cache folder is getExternalCachePath plus /app; audio recording is capped at
                // 30 and no team cache is built.
                appCacheDir = getExternalCachePath(application) + "/app"
                messageRightBackground = R.drawable.nim_message_item_right_selector
                messageLeftBackground = R.drawable.nim_message_item_left_selector
                audioRecordMaxTime = 30
                buildTeamCache = false
            })
            
            NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip::class.java)
            // Rendering is chosen by attachment class, so each custom attachment class registered
            // here gets its own view holder.
            NimUIKit.registerMsgItemViewHolder(GiftAttachment::class.java, MsgViewHolderGift::class.java)
            NimUIKit.registerMsgItemViewHolder(HittingAttachment::class.java, MsgViewHolderHitting::class.java)
            NimUIKit.registerMsgItemViewHolder(G2CallAttachment::class.java, MsgViewHolderG2Call::class.java)
            NimUIKit.registerMsgItemViewHolder(AVCardAttachment::class.java, MsgViewHolderAVCard::class.java)
            NimUIKit.registerMsgItemViewHolder(WechatInviteAttachment::class.java, MsgViewHolderWechatInvite::class.java)
            NimUIKit.registerMsgItemViewHolder(StopSingleCertAttachment::class.java, MsgViewHolderStopSingleCert::class.java)
            
            // Each call creates its own AppConfig instance, one as push content provider and one
            // as session listener.
            NimUIKit.setCustomPushContentProvider(AppConfig())
            NimUIKit.setSessionListener(AppConfig())
            
            // SDK notifications stay on only if the user enabled them and youth mode is off, while
            // mix push follows the user setting alone and revoke notifications are always off.
            NIMClient.toggleNotification(UserSession.isNotificationOn() && !UserSession.isYouthModeOpen())
            NIMClient.toggleRevokeMessageNotification(false)
            NIMClient.getService(MixPushService::class.java).enable(UserSession.isNotificationOn())
            // The filter lambda returns false for every message it is given.
            NIMClient.getService(MsgService::class.java).registerIMMessageFilter { false }
            NIMClient.getService(MsgService::class.java).registerCustomAttachmentParser(CustomAttachParser())
            // The true argument registers the observer; the same call with false would remove it.
            NIMClient.getService(MsgServiceObserve::class.java).observeCustomNotification(CustomNotificationObserver(), true)
        }
    }

    /**
     * Credentials are read fresh on each call, so a retry picks up a token stored since the last
     * attempt; the log masks the token as *** and prints null when it is absent.
     */
    fun login() {
        val loginInfo = buildLoginInfo()
        Logger2.broadcaster.debug("login info user_id = ${loginInfo?.account}, imtoken = ${loginInfo?.token?.let { "***" }}")
        NimUIKit.login(loginInfo, object : RequestCallback<LoginInfo> {
            // Exceptions are only logged and never trigger a retry.
            override fun onException(throwable: Throwable) {
                Logger2.broadcaster.error(throwable)
            }

            override fun onFailed(code: Int) {
                Logger2.broadcaster.warn(LogUtils.concatWithInt("chat login failed! errcode = ", code))
                // Retries wait 1 s, 2 s, 4 s and 8 s for counts 0 to 3; at count 4 this check is
                // true, so a fifth failure gives up.
                if (loginRetryCount > 3) {
                    return
                }
                // retry only on timeouts, with exponential back-off
                when (code and 0xFFFF) {
                    // Only the low 16 bits of the code are compared, so 408 or 415 with higher
                    // bits set still qualify; any other code ends without a retry.
                    408, 415 -> {
                        // The count is raised inside the delayed task, so each delay is computed
                        // from the value before the increment.
                        Handler(Looper.getMainLooper()).postDelayed({
                            loginRetryCount++
                            login()
                        }, (2.0.pow(loginRetryCount) * 1000).toLong())
                    }
                }
            }

            override fun onSuccess(loginInfo: LoginInfo) {
                Logger2.broadcaster.info("login success")
                loginRetryCount = 0
                ProfileManager.getInstance().setImAccId(loginInfo.account)
                val msgService = NIMClient.getService(MsgService::class.java)
                val friendService = NIMClient.getService(FriendService::class.java)
                // The friend list is fetched two seconds after login. delay without a scheduler
                // emits on RxJava's computation scheduler, so getFriendList is called there, not
                // on io. The result goes to FriendSyncTask with 0 and both services, and errors go
                // to RxJava's default error consumer.
                Observable.just(Unit).subscribeOn(Schedulers.io())
                    .delay(2L, TimeUnit.SECONDS).flatMap { UserRepository().getFriendList() }
                    .subscribe(
                        FriendSyncTask(
                            0,
                            friendService,
                            msgService
                        ), Functions.ERROR_CONSUMER
                    )
            }
        })
    }

    /**
     * Nothing happens in youth mode or for non-P2P notifications. The content must be a JSON
     * object whose integer id picks the action, and unknown ids do nothing. Any parse or runtime
     * error in a branch is reported rather than thrown.
     */
    fun handleCustomNotification(customNotification: CustomNotification) {
        if (UserSession.isYouthModeOpen()) return
        if (customNotification.sessionType != SessionTypeEnum.P2P) return
        val content = customNotification.content
        ErrorReporter.log(content)
        try {
            val obj = JSON.parseObject(content)
            // getIntValue reads a missing id as 0, which matches no branch.
            when (obj.getIntValue("id")) {
                2 -> {
                    // The tip is only saved into the sender's local session and is not sent to the
                    // server.
                    val payImMsg = MessageBuilder.createTipMessage(customNotification.sessionId, SessionTypeEnum.P2P)
                    payImMsg.content = "一定是真爱！他刚刚为你充值了，让他送你一个小礼物吧！"
                    payImMsg.status = MsgStatusEnum.success
                    NIMClient.getService(MsgService::class.java).saveMessageToLocal(payImMsg, true)
                }
                3 -> {
                    if (UserSession.getGender() != Gender.FEMALE) return
                    // With unit 60000 the span is in minutes between the notification time and
                    // now. A notification sent 45 minutes ago gives -45, abs 45 is over 30, and it
                    // is dropped. Only female users with a known session user get past these
                    // checks.
                    if (abs(DateFormats.getTimeSpanByNow(customNotification.time, 60000)) > 30) return
                    val sessionUserInfo = NimUIKit.getUserInfoProvider().getUserInfo(customNotification.sessionId) ?: return
                    // In the background the app posts a system notification and stores it in
                    // pendingNotification, and shows no dialog.
                    if (!AppUtils.isAppForeground()) {
                        showNotification(customNotification)
                        pendingNotification = customNotification
                        return
                    }
                    // data is itself a JSON string and is parsed a second time to read affinity; a
                    // missing field throws and ends in the catch below.
                    val affinity = JSON.parseObject(obj.getString("data")).getString("affinity")
                    when (val activity = ActivityUtils.getTopActivity()) {
                        is SplashActivity -> {
                            // show the dialog a moment later, once the splash screen is gone
                            Handler(Looper.getMainLooper())
                                .postDelayed({
                                    val delayedConfig = PopupInfo()
                                    delayedConfig.OooOOOo = true
                                    // The top activity is read again when the delayed task runs,
                                    // because the one seen now is the splash screen.
                                    val delayedDialog: BasePopupView = ContactOnlineDialog(
                                        ActivityUtils.getTopActivity(),
                                        sessionUserInfo,
                                        affinity,
                                        ContactOnlineCallback(sessionUserInfo)
                                    )
                                    delayedDialog.OooO0oO_2 = delayedConfig
                                    delayedDialog.OooOOO0()
                                }, 1000L)
                        }
                        else -> {
                            // Away from the splash screen the same dialog, with the same PopupInfo
                            // setting, is shown at once on the current top activity.
                            val config = PopupInfo()
                            config.OooOOOo = true
                            val callback = ContactOnlineCallback(sessionUserInfo)
                            val dialog: BasePopupView = ContactOnlineDialog(activity, sessionUserInfo, affinity, callback)
                            dialog.OooO0oO_2 = config
                            dialog.OooOOO0()
                        }
                    }
                }
                4 -> {
                    // Skipped when the remote setting hides WeChat; female users get one tip text
                    // and everyone else another.
                    if (RemoteSettings.isWechatHidden) return
                    val content = when (UserSession.getGender()) {
                        Gender.FEMALE -> "对方偷偷查看了你的微信。你可以邀请对方填写微信号，达到解锁亲密度就可以互加微信好友。"
                        else -> "对方偷偷查看了你的微信号，当前亲密度太低，没有解锁权限。"
                    }
                    val payImMsg = MessageBuilder.createTipMessage(customNotification.sessionId, SessionTypeEnum.P2P)
                    // Unlike id 2, this tip neither updates the recent session nor raises the
                    // unread count.
                    payImMsg.isSessionUpdate = false
                    payImMsg.content = content
                    payImMsg.status = MsgStatusEnum.success
                    val config = CustomMessageConfig()
                    config.enableUnreadCount = false
                    payImMsg.config = config
                    NIMClient.getService(MsgService::class.java).saveMessageToLocal(payImMsg, true)
                }
                5 -> {
                    // The tip text comes straight from data.content; a missing data object makes
                    // getString throw, and the catch reports it.
                    val content = obj.getJSONObject("data").getString("content")
                    val payImMsg = MessageBuilder.createTipMessage(customNotification.sessionId, SessionTypeEnum.P2P)
                    payImMsg.isSessionUpdate = false
                    payImMsg.content = content
                    payImMsg.status = MsgStatusEnum.success
                    val config = CustomMessageConfig()
                    config.enableUnreadCount = false
                    payImMsg.config = config
                    NIMClient.getService(MsgService::class.java).saveMessageToLocal(payImMsg, true)
                }
            }
        } catch (throwable: Throwable) {
            ErrorReporter.report(throwable)
        }
    }

    fun showNotification (customNotification: CustomNotification) {
        // toInt keeps the low 32 bits of the millisecond time, so each notification usually gets
        // its own id; two with the same low bits would replace each other.
        val notifyId = customNotification.time.toInt()
        // Uses the channel init found on O and later; before O, or with no channel found, the
        // default channel config is used.
        val channelInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            messageChannel?.let {
                NotificationUtils.ChannelConfig(it.id, it.name, it.importance)
            }
        } else {
            null
        }
        val notificationBuilder = NotificationUtils.getNotification(
            channelInfo ?: NotificationUtils.ChannelConfig.DEFAULT_CHANNEL_CONFIG
        ) { builder ->
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentText(customNotification.apnsText).setAutoCancel(true)
        }
        // Posted with a null tag under notifyId through the application context.
        NotificationManagerCompat.from(Utils.getApp()).notify(null, notifyId, notificationBuilder)
    }

    /**
     * Prefers the canonical path of the app's external cache dir. If that is null, empty, or
     * canonicalPath throws, it returns the external storage root plus "/" and the package name.
     */
    fun getExternalCachePath(context: Context): String {
        var cacheDir: String? = null
        try {
            cacheDir = context.externalCacheDir?.canonicalPath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (TextUtils.isEmpty(cacheDir)) {
            return Environment.getExternalStorageDirectory().toString() + "/" + context.packageName
        }
        // Not null here, because TextUtils.isEmpty treats null as empty.
        return cacheDir!!
    }

    /**
     * Both the IM id from the cached user and the token stored under kImToken must be non-blank,
     * or null is returned; a null store or a store error counts as no token.
     */
    fun buildLoginInfo(): LoginInfo? {
        val userId = UserSession.getUserInfo()?.user?.imId ?: ""
        var imToken = ""
        try {
            imToken = UserSession.store?.decodeString("kImToken") ?: ""
        } catch (ignored: Exception) {
            // a missing token just means there is nothing to log in with
        }
        if (userId.isBlank() || imToken.isBlank()) return null
        return LoginInfo(userId, imToken)
    }
}
