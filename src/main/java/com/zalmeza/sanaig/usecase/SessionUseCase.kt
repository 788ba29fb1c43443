/*
 * Keeps one app-wide session. On construction it points the API layer at an endpoint, restores the
 * saved location, sends a remote-config request, and registers login, logout, location and
 * app-foreground listeners. A location fix flows from LocationHelper's listener into location,
 * UserSession and the key-value store, then to every callback queued by requestLocation.
 * refreshLocation, refreshUser, refreshSession and startAppInterval each build an Rx chain from
 * the step classes, pass this and a mode number to those steps, and subscribe on the io scheduler.
 * The Date and Boolean fields are shared state: the refresh methods read them to throttle, and the
 * listeners write some of them.
 */
package com.zalmeza.sanaig.usecase

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zalmeza.sanaig.im.ImManager
import com.zalmeza.sanaig.library.model.SLocation
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.Endpoint
import com.zalmeza.sanaig.library.network.HealthPolicy
import com.zalmeza.sanaig.library.network.NetworkConsumers
import com.zalmeza.sanaig.library.network.RxCallbackHandler as NetworkCallbacks
import com.zalmeza.sanaig.library.network.SwitchCallback as NetworkOperators
import com.zalmeza.sanaig.ui.auth.ResultDispatchObserver as AuthObservers
import com.zalmeza.sanaig.ui.income.CallbackDispatcher as IncomeObservers
import com.zalmeza.sanaig.utils.LocationHelper
import com.zalmeza.sanaig.utils.LocationResult
import com.zalmeza.sanaig.utils.OnLocationListener
import android.Manifest
import androidx.core.content.ContextCompat
import config.AppConfig
import app.base.LiveDataDispatcher as EventObservers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit
import logging.Logger2 as AppLog
import logging.Logger2 as ErrorReporter
import app.session.AppPrefs
import app.session.FakeLocationStore
import app.session.UserSession
import com.blankj.utilcode.util.GsonUtils as JsonHelper
import com.blankj.utilcode.util.TimeUtils as TimeHelper
import com.zalmeza.sanaig.usecase.StateUpdater as SessionRequestStep
import com.zalmeza.sanaig.usecase.FriendSyncTask as SessionResultStep
import com.zalmeza.sanaig.usecase.PopUpCoordinator as SessionResultConsumer
import com.zalmeza.sanaig.usecase.StartupGate as RefreshLocationStep
import com.zalmeza.sanaig.usecase.CacheWriter as SessionStaticConsumer

class SessionUseCase {

    companion object {
        /**
         * Created once when the class is initialised, so the first access to instance runs every
         * side effect in init.
         */
        @JvmField
        val instance: SessionUseCase = SessionUseCase()
    }

    /**
     * Callbacks waiting for the next location result. Each access locks on the list itself, and
     * the listener clears the list after answering every entry, so a queued callback runs at most
     * once.
     */
    val pendingCallbacks = ArrayList<(SLocation?) -> Unit>()
    val apiService = ApiRepository()
    val userRepository = UserRepository()
    val application: Application = Utils.getApp()
    val tickSubject = PublishSubject.create<Long>()
    /**
     * Built on the first requestLocation call that passes its permission check. The listener
     * attached here is the only code that sets location from a new fix.
     */
    val locationProvider: Lazy<LocationHelper> = lazy {
        val helper = LocationHelper(application.applicationContext)
        helper.listener = object : OnLocationListener {
            override fun onLocationResult(aLocation: LocationResult) {
                if (aLocation.errorCode == 0) {
                    if (!aLocation.city.isBlank()) {
                        UserSession.setCity(aLocation.city)
                    } else {
                        UserSession.setCity("")
                    }
                    val androidLocation = aLocation.location
                    this@SessionUseCase.location = if (androidLocation != null) {
                        SLocation(androidLocation.latitude, androidLocation.longitude)
                    } else {
                        null
                    }
                    // A stored fake location replaces the real fix after the city was set, so the
                    // city becomes "Fake" and the real coordinates are dropped.
                    if (FakeLocationStore.fakeLocation != null) {
                        this@SessionUseCase.location = FakeLocationStore.fakeLocation
                        UserSession.setCity("Fake")
                    }
                    val current = this@SessionUseCase.location
                    UserSession.location = current
                    // A null location is written as an empty string, which init reads back as no
                    // location.
                    UserSession.store?.encode("kLocation", if (current != null) JsonHelper.toJson(current) else "")
                    val delay: Long
                    // While locationRequested is still false, a fix calls refreshLocation and the
                    // callbacks wait 100 ms. Once it is true, they are posted with no delay. In
                    // both cases they run on the main thread.
                    if (!locationRequested) {
                        refreshLocation()
                        delay = 100L
                    } else {
                        delay = 0L
                    }
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        synchronized(pendingCallbacks) {
                            for (callback in pendingCallbacks) {
                                callback(this@SessionUseCase.location)
                            }
                            pendingCallbacks.clear()
                        }
                    }, delay)
                    ErrorReporter.log(JsonHelper.toJson(this@SessionUseCase.location))
                } else {
                    // A failure when no location has ever been known, cached or fresh, sets
                    // kUserRejectLocation, which refreshLocation reads.
                    if (this@SessionUseCase.location == null) {
                        AppPrefs.prefs.put("kUserRejectLocation", true)
                    }
                    // Location failed: answer every waiting caller with null
                    synchronized(pendingCallbacks) {
                        // Unlike the success path, these callbacks run at once on the thread that
                        // delivered the result and are not posted to the main looper.
                        for (callback in pendingCallbacks) {
                            callback(null)
                        }
                        pendingCallbacks.clear()
                    }
                }
            }
        }
        helper
    }

    var currentUser: User? = null
    var location: SLocation? = null
    /**
     * The Date fields start as null, and every time check treats null as never done, so the first
     * call is not throttled.
     */
    var lastSessionDate: Date? = null
    var lastLocationDate: Date? = null
    var lastRefreshDate: Date? = null
    var lastSyncDate: Date? = null
    var backgroundDate: Date? = null
    /**
     * refreshUser does nothing while this is false. onForeground clears it after a long stay in
     * the background.
     */
    var refreshEnabled: Boolean = false
    var refreshIntervalMs: Long = 0
    var loggedIn: Boolean = false
    var locationBusy: Boolean = false
    var locationRequested: Boolean = false
    var active: Boolean = false

    init {
        val appContext = application.applicationContext
        val endpoints = listOf(
            Endpoint("primary", AppConfig.BASE_URL),
            Endpoint("backup1", AppConfig.BASE_BACK_URL)
        )
        val policy = HealthPolicy(0)
        // Holding the ApiHolder lock keeps the endpoint list, the current index and the reset
        // counters changing together for any code that also locks on ApiHolder.
        synchronized(ApiHolder) {
            require(endpoints.isNotEmpty())
            ApiHolder.appContext = appContext
            ApiHolder.endpoints = endpoints
            ApiHolder.policy = policy
            val lastStable = ApiHolder.appContext.getSharedPreferences("api_prefs", 0)
                .getString("last_stable_base", null)
            // Example: if the saved base equals AppConfig.BASE_BACK_URL, indexOfFirst gives 1 and
            // the backup endpoint is used. A missing or unknown value gives -1, which falls back
            // to index 0.
            val stableIndex = if (lastStable != null) {
                endpoints.indexOfFirst { it.baseUrl == lastStable }
            } else {
                -1
            }
            // Resume on the last endpoint that proved stable, otherwise the primary one
            ApiHolder.currentIndex = if (stableIndex < 0) 0 else stableIndex
            ApiHolder.switchBaseUrl(endpoints[ApiHolder.currentIndex].baseUrl)
            // The window is sized from the policy assigned above, so the policy must be set before
            // this line.
            ApiHolder.failureWindow = ApiHolder.SlidingWindow(ApiHolder.policy.windowSize)
            ApiHolder.failureCount = 0
            ApiHolder.switchCount = 0
            ApiHolder.lastFailureAt = 0L
            ApiHolder.startedAt = System.currentTimeMillis()
            ApiHolder.lastSwitchAt = 0L
            ApiHolder.probing = false
            ApiHolder.lastProbeAt = 0L
        }
        ApiHolder.startHealthCheck()

        val mmkv = UserSession.store
        val hasLocation = mmkv?.containsKey("kLocation") ?: false
        // A cached UserSession.location is used only when the store also holds kLocation.
        // Otherwise the JSON is decoded: an empty or missing string gives null, and a parse error
        // is reported and leaves whatever UserSession.location held.
        location = run {
            val cached = UserSession.location
            if (cached != null && hasLocation) {
                return@run cached
            }
            try {
                val json = mmkv?.decodeString("kLocation") ?: ""
                if (json.isEmpty()) {
                    return@run null
                }
                UserSession.location = JsonHelper.fromJson(json, SLocation::class.java)
            } catch (e: Exception) {
                ErrorReporter.recordException(e)
            }
            UserSession.location
        }

        val launchDate = TimeHelper.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        AppPrefs.prefs.put("kLaunchDate", launchDate)

        // Nothing waits for this request. It runs on the io scheduler, and its value and error go
        // to the consumers built with 6 and 2.
        val configRequest = ApiHolder.api.getRemoteConfig()
        configRequest.subscribeOn(Schedulers.io())
            .subscribe(NetworkConsumers(6), NetworkCallbacks(2))

        // observeForever keeps these observers attached for the life of the process, which fits
        // the single instance above.
        LiveEventBus.get<Any>("LoginCompletedEvent").observeForever(EventObservers(14, this))
        LiveEventBus.get<Any>("LogoutEvent").observeForever(AuthObservers(13, this))
        LiveEventBus.get<Any>("LocationChange")
            .observeForever(IncomeObservers(14, this))
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            // Going to the background stamps backgroundDate, stops the ticks and cancels the API
            // health check. onForeground restarts the health check and, when the network is up,
            // the ticks.
            override fun onBackground(activity: Activity?) {
                AppLog.d("onBackground")
                backgroundDate = Date()
                AppLog.d("stopAppInterval")
                // -1 ends the tick stream started by startAppInterval
                tickSubject.onNext(-1L)
                ApiHolder.healthCheckRunning = false
                ApiHolder.healthCheckJob?.cancel(null)
                ApiHolder.healthCheckJob = null
            }

            override fun onForeground(activity: Activity?) {
                AppLog.d("onForeground")
                val date = TimeHelper.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
                AppPrefs.prefs.put("kLaunchDate", date)
                val background = backgroundDate
                if (background != null) {
                    // With no network, the ticks are not restarted here. refreshSession starts
                    // them later, once its own network check passes.
                    if (userRepository.isNetworkOk()) {
                        // A 60000 ms unit gives whole minutes. For example, 7 minutes away gives 7
                        // > 5, so refreshEnabled turns off and refreshUser returns early until
                        // something sets it again.
                        if (Math.abs(TimeHelper.getTimeSpanByNow(background, 60000)) > 5L) {
                            refreshEnabled = false
                        }
                        startAppInterval()
                    }
                }
                ApiHolder.startHealthCheck()
                // A notification held while in the background is handled once on return. It is
                // then cleared so the next foreground does not handle it again.
                val notification = ImManager.pendingNotification
                if (notification != null) {
                    ImManager.handleCustomNotification(notification)
                }
                ImManager.pendingNotification = null
            }
        })
    }

    @SuppressLint("CheckResult")
    fun refreshLocation() {
        // Guards, in order: while no location is known, it continues only if kUserRejectLocation
        // is true; it stops if locationBusy is true; and it needs at least 110 seconds since
        // lastLocationDate. Passing them sets locationRequested, so the location listener no
        // longer calls this method.
        if (location == null) {
            if (!AppPrefs.prefs.getBoolean("kUserRejectLocation", false)) return
        }
        if (locationBusy) return
        val last = lastLocationDate
        if (last != null && Math.abs(TimeHelper.getTimeSpanByNow(last, 1000)) < 110) return
        locationRequested = true
        // The chain runs filter, then doOnNext, then flatMap, then subscribe. Each step gets this
        // and a mode number. Work starts on the io scheduler, and errors go to
        // RxJavaPlugins.onError.
        val start = Observable.just(Unit)
        val uploadStep = RefreshLocationStep(this, 0)
        val subscribed = start.filter(uploadStep).subscribeOn(Schedulers.io())
        val requestStep = SessionRequestStep(this, 1)
        subscribed.doOnNext(requestStep)
            .flatMap(SessionResultStep(this, 2))
            .subscribe(SessionResultConsumer(this, 1), Functions.ERROR_CONSUMER)
    }

    @SuppressLint("CheckResult")
    fun refreshUser() {
        if (!refreshEnabled) return
        val last = lastRefreshDate
        // The span is counted in whole seconds and compared with refreshIntervalMs. The stamp is
        // set before the request runs, so a failing request still starts a new wait.
        if (last != null && Math.abs(TimeHelper.getTimeSpanByNow(last, 1000)) < refreshIntervalMs) return
        lastRefreshDate = Date()
        val start = Observable.just(Unit)
        val requestStep = SessionRequestStep(this, 3)
        start.filter(requestStep)
            .subscribeOn(Schedulers.io()).flatMap(SessionResultStep(this, 4))
            .subscribe(SessionResultConsumer(this, 3), Functions.ERROR_CONSUMER)
    }

    /**
     * Below Android 6.0 there is no runtime permission to check. From 6.0 on, the callback is
     * queued only if fine location is granted; otherwise it is dropped and never called.
     */
    fun requestLocation(callback: ((SLocation?) -> Unit)?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (callback != null) {
                synchronized(pendingCallbacks) { pendingCallbacks.add(callback) }
            }
            val helper = locationProvider.value
            // isLocating lets only one locating thread run. Later callers only join the queue and
            // are answered by that run's result.
            if (!helper.isLocating) {
                helper.isLocating = true
                Thread { helper.startLocation() }.start()
            }
        } else if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
            if (callback != null) {
                synchronized(pendingCallbacks) { pendingCallbacks.add(callback) }
            }
            val helper = locationProvider.value
            if (!helper.isLocating) {
                helper.isLocating = true
                Thread { helper.startLocation() }.start()
            }
        }
    }

    fun refreshSession() {
        if (!userRepository.isNetworkOk()) return
        // This starts a fix with no callback. The listener still stores its result.
        requestLocation(null)
        val start = Observable.just(Unit)
        val requestStep = SessionRequestStep(this, 0)
        // Unlike the other chains, this one moves to the main thread before flatMap. Its result
        // then passes through NetworkOperators(27) before reaching SessionStaticConsumer.
        val request = start.filter(requestStep)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .flatMap(SessionResultStep(this, 0))
        val networkStep = NetworkOperators(27)
        request.map(networkStep)
            .subscribe(SessionStaticConsumer(0), Functions.ERROR_CONSUMER)
        // Each call subscribes a new tick stream. All of them share tickSubject, so one -1 from
        // onBackground reaches every one.
        startAppInterval()
    }

    @SuppressLint("CheckResult")
    fun startAppInterval() {
        AppLog.d("startAppInterval")
        val unit = TimeUnit.SECONDS
        val scheduler = Schedulers.computation()
        Objects.requireNonNull(unit, "unit is null")
        Objects.requireNonNull(scheduler, "scheduler is null")
        // Ticks every 5 seconds, starting at once
        val ticks = Observable.interval(Math.max(0L, 0L), Math.max(0L, 5L), unit, scheduler)
        val merged = Observable.merge(tickSubject, ticks)
        val untilStopped = merged.takeWhile(NetworkCallbacks(18))
        Objects.requireNonNull(scheduler, "scheduler is null")
        // The steps below take the tick value itself.
        val timed = untilStopped.timeInterval(unit, scheduler).map { it.value() }
        // subscribeOn(io) does not move the ticks. Interval values are emitted on the computation
        // scheduler, and tickSubject values on the thread that pushed them.
        timed.filter(SessionResultStep(this, 1))
            .subscribeOn(Schedulers.io())
            .subscribe(SessionResultConsumer(this, 0), Functions.ERROR_CONSUMER)
    }
}
