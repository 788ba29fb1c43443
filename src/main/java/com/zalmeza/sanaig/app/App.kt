package com.zalmeza.sanaig.app

import app.base.LiveDataDispatcher
import app.base.LoginObserver
import app.base.LoginRedirectObserver
import app.session.AppPrefs
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import common.Preconditions
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall
import com.zalmeza.sanaig.im.CallRoomServer
import com.zalmeza.sanaig.im.CallStatusMessenger
import com.zalmeza.sanaig.library.utils.UrlCacheHelper
import app.model.HumeUtils
import config.AppConfig
import java.io.File

/**
 * 应用入口；依赖组件由 Hilt_App 持有
 */
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        MMKV.initialize(this)
        UrlCacheHelper.separator = cacheDir.path + File.separator
        // There is no dex to scan for route tables here: ARouter's own group (init looks up its
        // interceptor service) goes in before init, the app's group after it.
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$app`())
        CrashReport.setServerUrl(AppConfig.CRASH_REPORT_URL)
        // The SDKs and the session start once the privacy policy is accepted.
        val startUp = LiveDataDispatcher(0, this)
        if (AppPrefs.prefs.getBoolean("kShowPolicy", false)) {
            startUp.onChanged(null)
        } else {
            LiveEventBus.get<Any>("PolicyCompletedEvent").observeForever(startUp)
        }
    }

    /** The WeChat open API that login, binding and pay use. */
    fun initLibraries() {
        Preconditions.wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true).apply { registerApp(WX_APP_ID) }
    }

    /** A login opens home, a logout opens login home; the call kit uses the app's call-room server, push payload and call messages. */
    fun initServices() {
        NERTCVideoCall.sharedInstance().run {
            setCallServerService(CallRoomServer())
            setPushService(HumeUtils())
            setCallOrderListener(CallStatusMessenger)
        }
        LiveEventBus.get<Any>("LoginCompletedEvent").observeForever(LoginObserver())
        LiveEventBus.get<Any>("LogoutEvent").observeForever(LoginRedirectObserver())
        appState = 1
    }

    companion object {
        private const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /** 1 once start-up has run (policy accepted, SDKs and session started), else 0. */
        @JvmField
        var appState = 0
    }
}
