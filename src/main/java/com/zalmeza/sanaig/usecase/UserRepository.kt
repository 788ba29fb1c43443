package com.zalmeza.sanaig.usecase

import com.jeremyliao.liveeventbus.LiveEventBus
import com.netease.nim.uikit.api.NimUIKit
import com.tencent.mmkv.MMKV
import com.zalmeza.sanaig.im.ImManager
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.model.RoamLocation
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.model.UserStage
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.network.ApiHolder
import com.zalmeza.sanaig.library.network.ApiRepository
import com.zalmeza.sanaig.library.network.SwitchCallback
import com.zalmeza.sanaig.library.network.model.ContactResponse
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import common.NoOpObject
import reactive.ObservableStream
import app.session.ActionDispatcher
import session.LocalPrefs
import app.session.RemoteSettings
import app.session.UserSession
import utils.CacheFileFilter
import utils.FileCache
import utils.JsonUtils
import org.json.JSONObject
import java.io.File
import okhttp3.o0OO00O_2

/**
 * Network calls for the current user. Results that change the session go through the companion's
 * save methods, which write both the in-memory session and persisted keys.
 */
class UserRepository {
    val provider: ApiRepository = ApiRepository()

    fun getSmsCode(phoneNumber: String): ObservableStream<NoOpObject> {
        val localStore: MMKV? = LocalPrefs.storage
        val source = ApiHolder.api.sendCaptcha(phoneNumber, null)
        return io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO0OO_2(25)
        )
            .toObservable()
    }

    fun getWechatInfo(): ObservableStream<UserWechatInfo> {
        val source = ApiHolder.api.affinityProfile
        val mapped = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO0o_2(28)
        )
        // Kind 2 passes the result to saveWechatInfo.
        return io.reactivex.rxjava3.internal.operators.single.OooO00o_2(
            mapped,
            UserDataConsumer(
                this,
                2
            )
        )
            .toObservable()
    }

    fun getUserRoamLocation(): ObservableStream<RoamLocation> = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
        ApiHolder.api.location,
        SwitchCallback(4)
    ).toObservable()

    fun setUserRoamLocation(
        isForeign: Boolean,
        homeTown: HomeTown?,
    ): ObservableStream<NoOpObject> {
        val source = ApiHolder.api.updateLocation(isForeign, homeTown)
        val mapped = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO0O0_2(21)
        )
        return mapped.toObservable()
    }

    fun updateProfile(req: UpdateProfileRequest) = run {
        val source = ApiHolder.api.updateProfile(req)
        val mapped =
            io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
                source,
                SwitchCallback(7)
            )
        // Kind 0 passes the returned User to saveAuthFlags, merging it into the current session.
        val saved =
            io.reactivex.rxjava3.internal.operators.single.OooO00o_2(
                mapped,
                UserDataConsumer(
                    this,
                    0
                )
            )
        io.reactivex.rxjava3.internal.operators.mixed.OooO00o_2(
            saved,
            ActionDispatcher(10)
        )
    }

    fun getAuthSummary(): ObservableStream<AuthSummary> {
        val source = ApiHolder.api.authSummary
        val mapped = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO0OO_2(22)
        )
        return io.reactivex.rxjava3.internal.operators.single.OooO00o_2(
            mapped,
            CacheWriter(3)
        )
            .toObservable()
    }

    fun getUserProfile(uid: String): ObservableStream<User> {
        val source = ApiHolder.api.getProfile(uid)
        val mapped = io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO00o_2(20)
        )
        // The uid is handed to the consumer along with the result.
        return io.reactivex.rxjava3.internal.operators.single.OooO00o_2(
            mapped,
            UserEventConsumer(
                uid,
                this,
                0
            )
        )
            .toObservable()
    }

    fun getFriendList(): ObservableStream<ContactResponse> {
        val source = ApiHolder.api.personalWeb
        return io.reactivex.rxjava3.internal.operators.single.OooO0o_2(
            source,
            androidx.constraintlayout.core.state
                .OooO0OO_2(24)
        )
            .toObservable()
    }

    fun uploadFile(
        file: File?,
        mimeType: String?,
    ): ObservableStream<UploadResponse> {
        return provider.uploadFile(mimeType, o0OO00O_2(file, null)).toObservable()
    }

    companion object {
        @JvmStatic
        fun logout() {
            // Session storage and remote flags are cleared before the IM kit logout and cache
            // wipe. LogoutEvent is posted last, so listeners run after all local state is reset.
            UserSession.store?.clearAll()
            RemoteSettings.storage?.putBoolean("kHiddenLocation", false)
            RemoteSettings.storage?.putBoolean("kUserIsCharge", false)
            RemoteSettings.storage?.putString("kRemoteLocation", "")
            NimUIKit.logout()
            // Empty the "feed" disk cache; counters are only reset when every file was deleted
            val diskManager = FileCache.getInstance("feed").getDiskManager()
            if (diskManager != null) {
                val files = diskManager.cacheDir.listFiles(CacheFileFilter())
                if (files != null && files.isNotEmpty()) {
                    var allDeleted = true
                    for (file in files) {
                        // A file that fails to delete keeps its size and count in the counters,
                        // and the totals are not zeroed below.
                        if (!file.delete()) {
                            allDeleted = false
                        } else {
                            diskManager.cacheSize.addAndGet(-file.length())
                            diskManager.cacheCount.addAndGet(-1)
                            diskManager.accessTimes.remove(file)
                        }
                    }
                    if (allDeleted) {
                        diskManager.accessTimes.clear()
                        diskManager.cacheSize.set(0L)
                        diskManager.cacheCount.set(0)
                    }
                }
            }
            HittingStatusStore().payload = JSONObject()
            LiveEventBus.get("LogoutEvent")
                .post("")
        }

        @JvmStatic
        fun isStageInitialized(): Boolean {
            // A null session, user or stage is passed to fromString as an empty string.
            val stage = UserSession.userInfo?.user?.stage?.toString() ?: ""
            return UserStage.fromString(stage) == UserStage.INITIALIZED
        }

        @JvmStatic
        fun notifyLoginCompleted(
            loginMethod: String,
            isNewUser: Boolean,
        ) {
            // The red-pack flag is only ever set here, never cleared.
            if (isNewUser) {
                UserSession.store?.putBoolean("kShowRedPack", true)
            }
            // The IM login call is made before LoginCompletedEvent is posted.
            ImManager.login()
            LiveEventBus.get("LoginCompletedEvent")
                .post(
                    mapOf(
                        "LoginNewUser" to isNewUser,
                        "LoginMethod" to loginMethod,
                    ),
                )
        }

        @JvmStatic
        fun saveAuthFlags(profileUser: User) {
            val current = UserSession.userInfo
            // With no current session userInfo stays null, yet the auth flags below are still
            // written.
            UserSession.userInfo = current?.withUser(profileUser)
            val realPeople = profileUser.realPeopleAuth
            UserSession.store?.encode("kAuthRealPeople", realPeople)
            val realName = profileUser.realNameAuth
            UserSession.store?.encode("kAuthRealName", realName)
        }

        @JvmStatic
        fun saveUserInfo(userInfo: UserInfo) {
            // Replaces the whole session object, unlike saveAuthFlags, which merges a User into
            // the existing one.
            UserSession.userInfo = userInfo
            val token = userInfo.accessToken
            // If encoding throws, an empty string overwrites the key so an earlier token does not
            // remain; a second failure propagates.
            try {
                UserSession.store?.encode("kAccessToken", token)
            } catch (e: Exception) {
                UserSession.store?.encode("kAccessToken", "")
            }
            val imToken = userInfo.imToken
            try {
                // Same fallback as the access token: on failure the key is set to an empty string.
                UserSession.store?.encode("kImToken", imToken)
            } catch (e: Exception) {
                UserSession.store?.encode("kImToken", "")
            }
            val realPeople = userInfo.user.realPeopleAuth
            UserSession.store?.encode("kAuthRealPeople", realPeople)
            val realName = userInfo.user.realNameAuth
            UserSession.store?.encode("kAuthRealName", realName)
        }

        @JvmStatic
        fun saveWechatInfo(wechatInfo: UserWechatInfo?) {
            UserSession.wechatInfo = wechatInfo
            // Null is stored as an empty string, overwriting any previous WeChat record.
            UserSession.store?.encode("kUserWechat", if (wechatInfo != null) JsonUtils.toJson(wechatInfo) else "")
        }
    }
}
