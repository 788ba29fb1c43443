/*
 * Holds the timer and popup callbacks of a session, which share state through owner's fields. Kind
 * 0 runs on each timer tick: it refreshes location and user, may show a call popup or schedule a
 * popup request, syncs online status and, at most every two minutes, reloads remote config and
 * recharge history. Kind 1 records a finished location update, kind 2 shows or holds the user from
 * a popup response, and kind 3 and the rest reset refresh timing. test passes only when a location
 * date exists, refresh is off and the new-user page flag is not set.
 */
package com.zalmeza.sanaig.usecase

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils as OooO00o_2
import com.blankj.utilcode.util.AppUtils as OooOo_2
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity
import com.netease.nim.uikit.business.uinfo.UserOnlineCache
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity
import com.zalmeza.sanaig.library.model.G2PopUpResponse
import com.zalmeza.sanaig.library.model.Gender
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.PageRequest
import com.zalmeza.sanaig.library.network.RxCallbackHandler
import com.zalmeza.sanaig.library.network.SwitchCallback

import com.blankj.utilcode.util.TimeUtils as DateFormats

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.zalmeza.sanaig.library.model.IsChargeResponse
import com.zalmeza.sanaig.library.model.RemoteUserConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs
import kotlin.random.Random

import logging.Logger2 as ErrorReporter
import com.zalmeza.sanaig.usecase.StartupGate as SessionStep

import app.session.ActionDispatcher
import app.session.AppPrefs
import app.session.RemoteSettings
import app.session.UserSession

/**
 * Timer and popup callbacks of the session; [kind] selects the callback.
 */
class PopUpCoordinator(
    val owner: SessionUseCase,
    val kind: Int
) : Consumer<Any>, Predicate<Any> {
    override fun test(source: Any): Boolean {
        source as Unit
        // With no location recorded yet, the step may not proceed.
        owner.lastLocationDate ?: return false
        if (owner.refreshEnabled || UserSession.store?.getBoolean("kShowNewUserPage", false) == true) {
            return false
        }
        return true
    }

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                value as Long
                owner.refreshLocation()
                owner.refreshUser()
                // The popup path runs only for non-wechat male users in the foreground while
                // owner.loggedIn is false; in these files it is set true just before a popup
                // request (StateUpdater kind 2) and cleared when the response or an error arrives,
                // so it keeps requests from overlapping.
                if (AppPrefs.channel != "wechat" && UserSession.getGender() == Gender.MALE && !owner.loggedIn && OooOo_2.isAppForeground()) {
                    val store = UserSession.store
                    val popupTime = store?.getLong("kAVPopUpTime", 0L) ?: 0L
                    // Minutes since the last call popup; a popup within the last ten minutes skips this round.
                    val popupElapsed = if (popupTime > 0) {
                        // Unit 60000 makes the span minutes, and abs makes it positive on either
                        // side of now; a popup stored 4 minutes ago gives 4 and skips the round.
                        abs(DateFormats.getTimeSpanByNow(Date(store?.getLong("kAVPopUpTime", 0L) ?: 0L), 60000))
                    } else {
                        -1L
                    }
                    // -1 stands for no popup stored yet, so the first round always passes.
                    if (popupElapsed < 0 || popupElapsed >= 10L) {
                        // A user held back by kind 2 is shown now if no video call or chat screen
                        // is on top; once this branch is taken the held user is cleared.
                        if (owner.currentUser != null && OooO00o_2.getTopActivity() !is NERTCVideoCallActivity && OooO00o_2.getTopActivity() !is P2PMessageActivity && OooOo_2.isAppForeground()) {
                            owner.currentUser?.let { user ->
                                store?.putLong("kAVPopUpTime", System.currentTimeMillis())
                                ARouter.getInstance().build("/app/av/popup/call").withParcelable("user", user).navigation()
                            }
                            owner.currentUser = null
                        } else {
                            val lastSessionDate = owner.lastSessionDate
                            // With no user held, a new popup request is scheduled at most once a
                            // minute, counted from the lastSessionDate that kind 2 sets when a
                            // response arrives.
                            if (lastSessionDate == null || abs(DateFormats.getTimeSpanByNow(lastSessionDate, 1000)) >= 60L) {
                                // nextLong(5, 15) yields 5 to 14 seconds of delay.
                                val delaySeconds = Random.nextLong(5, 15)
                                val checked = Observable.just(Unit)
                                    .filter(SessionStep(owner, 1))
                                    .subscribeOn(Schedulers.io())
                                // The chain passes the filter of SessionStep(owner, 1) on an io
                                // thread, marks a request pending, waits, fetches the popup
                                // through FriendSyncTask kind 3 and hands the response to kind 2
                                // of this class.
                                checked.doOnNext(StateUpdater(owner, 2))
                                    .delay(delaySeconds, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .flatMap(FriendSyncTask(owner, 3))
                                    .subscribe(PopUpCoordinator(owner, 2))
                            }
                        }
                    }
                }
                UserOnlineCache.getInstance().syncOnline()
                val lastMessageTime = RemoteSettings.lastMessageTime
                // Config and recharge checks share one two-minute throttle; the timestamp is set
                // before the requests start, so a failed request still waits for the next window.
                if (lastMessageTime == null || abs(DateFormats.getTimeSpanByNow(lastMessageTime, 1000)) >= 120L) {
                    RemoteSettings.lastMessageTime = Date()
                    ApiHolder.api
                        .getSelfConfig()
                        .onErrorResumeNext(androidx.constraintlayout.core.state.OooO0O0_2(28) as Function<Throwable, ObservableSource<RemoteUserConfig>>)
                        .subscribeOn(Schedulers.io())
                        .subscribe(ActionDispatcher(0), SwitchCallback(11))
                    // Recharge history is fetched only while RemoteSettings reports the user as
                    // not charged.
                    if (!RemoteSettings.isUserCharged) {
                        ApiHolder.api
                            .getRechargeHistory()
                            .onErrorResumeNext(androidx.constraintlayout.core.state.OooO0O0_2(24) as Function<Throwable, ObservableSource<IsChargeResponse>>)
                            .subscribeOn(Schedulers.io())
                            .subscribe(PageRequest(7), RxCallbackHandler(3))
                    }
                }
            }

            1 -> {
                value as Unit
                owner.locationBusy = false
                // Stamps the date that test requires; with refresh off it runs test (which ignores
                // kind) and SessionStep kind 3, then StateUpdater kind 6, whose default branch
                // turns refresh on.
                owner.lastLocationDate = Date()
                ErrorReporter.report(owner.lastLocationDate)
                if (!owner.refreshEnabled) {
                    Observable.just(Unit)
                        .filter(PopUpCoordinator(owner, 5))
                        .subscribeOn(Schedulers.io())
                        .flatMap(SessionStep(owner, 3))
                        .subscribe(StateUpdater(owner, 6))
                }
            }

            2 -> {
                val response = value as G2PopUpResponse
                owner.loggedIn = false
                owner.lastSessionDate = Date()
                // Only the first user is used; a null or empty list leaves currentUser as it was.
                // With a call or chat screen on top or the app in the background, the user is held
                // in currentUser for a later tick of kind 0.
                response.users?.firstOrNull()?.let { user ->
                    if (OooO00o_2.getTopActivity() !is NERTCVideoCallActivity && OooO00o_2.getTopActivity() !is P2PMessageActivity && OooOo_2.isAppForeground()) {
                        UserSession.store?.putLong("kAVPopUpTime", System.currentTimeMillis())
                        ARouter.getInstance().build("/app/av/popup/call").withParcelable("user", user).navigation()
                    } else {
                        owner.currentUser = user
                    }
                }
            }

            3 -> {
                value as Unit
                // nextLong(30, 90) gives a value from 30 to 89.
                owner.refreshIntervalMs = Random.nextLong(30, 90)
                owner.lastRefreshDate = Date()
            }

            else -> {
                value as Unit
                // Every kind from 4 up ends a refresh by clearing active.
                owner.active = false
                owner.lastRefreshDate = Date()
            }
        }
    }
}
