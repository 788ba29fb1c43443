/*
 * Wraps account requests from ApiHolder.api as RxJava streams and keeps the local session in step
 * with their results. Most requests attach an error handler with onErrorResumeNext and end as an
 * Observable. Results that change the account go through a doOnSuccess consumer before subscribers
 * see them. The companion object holds the static writes to UserSession, RemoteSettings and the
 * event bus that those consumers and the login and logout flows call.
 */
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
import kotlin.Unit as NoOpObject
import io.reactivex.rxjava3.core.Observable as ObservableStream
import app.session.ActionDispatcher
import app.session.RemoteSettings
import app.session.UserSession
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.GsonUtils as JsonUtils
import org.json.JSONObject
import java.io.File
import com.zalmeza.sanaig.library.network.ApiException
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.functions.Function
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class UserRepository {
    /**
     * Used only by the two upload methods; every other request goes through ApiHolder.api.
     */
    val provider: ApiRepository = ApiRepository()

    fun getSmsCode(phoneNumber: String): ObservableStream<NoOpObject> {
        val localStore: MMKV? = UserSession.store
        val source = ApiHolder.api.sendCaptcha(phoneNumber, null)
        return source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO0OO_2(25) as Function<Throwable, SingleSource<NoOpObject>>
        )
            .toObservable()
    }

    fun getWechatInfo(): ObservableStream<UserWechatInfo> {
        val source = ApiHolder.api.getAffinityProfile()
        val mapped = source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO0o_2(28) as Function<Throwable, SingleSource<UserWechatInfo>>
        )
        // Kind 2 saves the WeChat info into UserSession and its stored JSON before subscribers
        // receive it.
        return mapped.doOnSuccess(
            UserDataConsumer(
                this,
                2
            )
        )
            .toObservable()
    }

    fun getUserRoamLocation(): ObservableStream<RoamLocation> = ApiHolder.api.getLocation().onErrorResumeNext(
        SwitchCallback(4) as Function<Throwable, SingleSource<RoamLocation>>
    ).toObservable()

    fun setUserRoamLocation(
        isForeign: Boolean,
        homeTown: HomeTown?,
    ): ObservableStream<NoOpObject> {
        // homeTown!! throws NullPointerException at call time, before any stream exists, so
        // callers must pass a non-null home town despite the nullable type.
        val source = ApiHolder.api.updateLocation(isForeign, homeTown!!)
        val mapped = source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO0O0_2(21) as Function<Throwable, SingleSource<NoOpObject>>
        )
        return mapped.toObservable()
    }

    /**
     * Errors are handled first, then the returned User is merged into the session (kind 0). Only
     * after that does the ActionDispatcher mapper run, so the session already holds the update
     * when its stream starts.
     */
    fun updateProfile(req: UpdateProfileRequest) = run {
        val source = ApiHolder.api.updateProfile(req)
        val mapped =
            source.onErrorResumeNext(
                SwitchCallback(7) as Function<Throwable, SingleSource<User>>
            )
        val saved =
            mapped.doOnSuccess(
                UserDataConsumer(
                    this,
                    0
                )
            )
        saved.flatMapObservable(
            ActionDispatcher(10) as Function<User, ObservableSource<User>>
        )
    }

    fun getAuthSummary(): ObservableStream<AuthSummary> {
        val source = ApiHolder.api.getAuthSummary()
        val mapped = source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO0OO_2(22) as Function<Throwable, SingleSource<AuthSummary>>
        )
        // Each summary emitted by the mapped Single passes through CacheWriter before subscribers
        // get it.
        return mapped.doOnSuccess(
            CacheWriter(3)
        )
            .toObservable()
    }

    fun getUserProfile(uid: String): ObservableStream<User> {
        val source = ApiHolder.api.getProfile(uid)
        val mapped = source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO00o_2(20) as Function<Throwable, SingleSource<User>>
        )
        return mapped.doOnSuccess(
            UserEventConsumer(
                uid,
                this,
                0
            )
        )
            .toObservable()
    }

    fun getFriendList(): ObservableStream<ContactResponse> {
        val source = ApiHolder.api.getFriends()
        return source.onErrorResumeNext(
            androidx.constraintlayout.core.state
                .OooO0OO_2(24) as Function<Throwable, SingleSource<ContactResponse>>
        )
            .toObservable()
    }

    fun uploadFile(
        file: File?,
        mimeType: String?,
    ): ObservableStream<UploadResponse> {
        // Both arguments are force-unwrapped, so a null file or type throws at call time. The body
        // carries no media type itself; the type travels separately to provider.uploadFile.
        return provider.uploadFile(mimeType!!, file!!.asRequestBody(null)).toObservable() as ObservableStream<UploadResponse>
    }

    /** Uploads the image at url (e.g. a WeChat avatar) like uploadFile. */
    fun uploadRemoteFile(url: String): ObservableStream<UploadResponse> = ApiHolder.probeService.download(url)
        .flatMap { provider.uploadFile(it.contentType()?.toString() ?: "image/jpeg", it.bytes().toRequestBody()) }
        .toObservable() as ObservableStream<UploadResponse>

    /** Logs in; the result becomes the session (kind 1) and the stream carries its user. */
    fun loginWithPhone(phoneNumber: String, code: String): ObservableStream<User> = login(ApiHolder.api.loginWithSms(phoneNumber, code))

    /**
     * Shares login's path, so a WeChat login stores its session the same way an SMS login does.
     */
    fun loginWxCode(code: String): ObservableStream<User> = login(ApiHolder.api.loginWithWechat(code))

    /**
     * The session and tokens are saved (kind 1) before map extracts the user, so subscribers see
     * the user only once tokens are stored. Failures arrive as ApiException.
     */
    private fun login(source: Single<UserInfo>) = source.mapError().doOnSuccess(UserDataConsumer(this, 1)).map { it.user }.toObservable()

    /** Binds the phone of a WeChat login; the returned user is merged into the session (kind 0). */
    fun bindPhone(phoneNumber: String, code: String): ObservableStream<User> =
        ApiHolder.api.bindPhoneNumber(phoneNumber, code).mapError().doOnSuccess(UserDataConsumer(this, 0)).toObservable()

    /** The current user's profile, merged into the session. */
    fun loadUser(): ObservableStream<User> = ApiHolder.api.getProfile(null).mapError().doOnSuccess(UserDataConsumer(this, 0)).toObservable()

    /** Blocking: whether an invite code is bound to the current user. */
    fun isInviteCodeBound(): Boolean = ApiHolder.api.getInvitationBinding().mapError().blockingGet().code != null

    /** Whether a network connection is up (the session skips its requests without one). */
    fun isNetworkOk(): Boolean = NetworkUtils.isConnected()

    /**
     * Replaces any error with ApiException.fromThrowable(it), so callers of login, bindPhone,
     * loadUser and isInviteCodeBound deal with one error type.
     */
    private fun <T : Any> Single<T>.mapError() = onErrorResumeNext { Single.error<T>(ApiException.fromThrowable(it)) }

    /**
     * Static helpers shared by the consumers above and by the login and logout flows. Every write
     * uses a null-safe call, so it is skipped silently when its store is null.
     */
    companion object {
        @JvmStatic
        fun logout() {
            // Clearing the whole session store first also drops the tokens, auth flags, WeChat
            // JSON and kShowRedPack.
            UserSession.store?.clearAll()
            // Remote flags are reset to false and an empty string rather than removed.
            RemoteSettings.remoteStore?.putBoolean("kHiddenLocation", false)
            RemoteSettings.remoteStore?.putBoolean("kUserIsCharge", false)
            RemoteSettings.remoteStore?.putString("kRemoteLocation", "")
            NimUIKit.logout()
            // Empty the "feed" disk cache
            CacheDiskUtils.getInstance("feed").clear()
            HittingStatusStore().payload = JSONObject()
            // Posted last, after the stores and caches are cleared, so LogoutEvent listeners see
            // the logged-out state; the payload is an empty string.
            LiveEventBus.get<Any>("LogoutEvent")
                .post("")
        }

        @JvmStatic
        fun isStageInitialized(): Boolean {
            // With no user info or stage, the lookup falls back to an empty string, and only a
            // fromString result of INITIALIZED returns true.
            val stage = UserSession.getUserInfo()?.user?.stage?.toString() ?: ""
            return UserStage.fromString(stage) == UserStage.INITIALIZED
        }

        @JvmStatic
        fun notifyLoginCompleted(
            loginMethod: String,
            isNewUser: Boolean,
        ) {
            // Only new users get kShowRedPack; in this class, only logout's clearAll removes it.
            if (isNewUser) {
                UserSession.store?.putBoolean("kShowRedPack", true)
            }
            ImManager.login()
            // Posted after ImManager.login() returns, carrying a map with the LoginNewUser and
            // LoginMethod entries.
            LiveEventBus.get<Any>("LoginCompletedEvent")
                .post(
                    mapOf(
                        "LoginNewUser" to isNewUser,
                        "LoginMethod" to loginMethod,
                    ),
                )
        }

        @JvmStatic
        fun saveAuthFlags(profileUser: User) {
            // If no UserInfo is stored, current?.withUser gives null and setUserInfo receives
            // null, so this merge needs an existing session.
            val current = UserSession.getUserInfo()
            UserSession.setUserInfo(current?.withUser(profileUser))
            val realPeople = profileUser.realPeopleAuth
            // Uses the same auth keys as saveUserInfo, so either path keeps kAuthRealPeople and
            // kAuthRealName in step with the session user.
            UserSession.store?.encode("kAuthRealPeople", realPeople)
            val realName = profileUser.realNameAuth
            UserSession.store?.encode("kAuthRealName", realName)
        }

        @JvmStatic
        fun saveUserInfo(userInfo: UserInfo) {
            // The session object is replaced before the tokens are written. If encoding a token
            // throws, an empty string is stored in its place.
            UserSession.setUserInfo(userInfo)
            val token = userInfo.accessToken
            try {
                UserSession.store?.encode("kAccessToken", token)
            } catch (e: Exception) {
                UserSession.store?.encode("kAccessToken", "")
            }
            val imToken = userInfo.imToken
            try {
                UserSession.store?.encode("kImToken", imToken)
            } catch (e: Exception) {
                UserSession.store?.encode("kImToken", "")
            }
            val realPeople = userInfo.user.realPeopleAuth
            UserSession.store?.encode("kAuthRealPeople", realPeople)
            val realName = userInfo.user.realNameAuth
            UserSession.store?.encode("kAuthRealName", realName)
        }

        /** Replaces the stored access token; null clears it. */
        @JvmStatic
        fun saveToken(token: String?) {
            UserSession.store?.encode("kAccessToken", token ?: "")
        }

        @JvmStatic
        fun saveWechatInfo(wechatInfo: UserWechatInfo?) {
            // Memory and disk are updated together: null becomes an empty string on disk, and
            // non-null info is stored as Gson JSON.
            UserSession.wechatInfo = wechatInfo
            UserSession.store?.encode("kUserWechat", if (wechatInfo != null) JsonUtils.toJson(wechatInfo) else "")
        }
    }
}
