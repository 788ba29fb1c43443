/*
 * Declares the app's HTTP API as a Retrofit interface. Each method binds one verb, path and
 * parameter set to an RxJava3 Single or Observable (Oooo000_2). That stream is cold: it runs the
 * request when subscribed and emits the converted response body. Endpoints cover account and auth,
 * chat, files, config, recharge, feed, tasks, status, affinity, certification, wallet and G2 rooms
 * under /v1/av. Calls without a useful reply are typed as NoOpObject, an alias of Unit, so callers
 * only see success or error. The interface holds no state.
 */
package com.zalmeza.sanaig.library.network

import com.zalmeza.sanaig.library.model.AffinityInfo
import com.zalmeza.sanaig.library.model.AuthSummary
import com.zalmeza.sanaig.library.model.BillInfo
import com.zalmeza.sanaig.library.model.ChargeInfo
import com.zalmeza.sanaig.library.model.CoinSummary
import com.zalmeza.sanaig.library.model.DiamondToCoinItem
import com.zalmeza.sanaig.library.model.G2Bill
import com.zalmeza.sanaig.library.model.G2Duration
import com.zalmeza.sanaig.library.model.G2PopUpResponse
import com.zalmeza.sanaig.library.model.G2Token
import com.zalmeza.sanaig.library.model.G2Type
import com.zalmeza.sanaig.library.model.Gift
import com.zalmeza.sanaig.library.model.HomeTown
import com.zalmeza.sanaig.library.model.InComeSummary
import com.zalmeza.sanaig.library.model.IncomeMonthlySummary
import com.zalmeza.sanaig.library.model.IsChargeResponse
import com.zalmeza.sanaig.library.model.OnlineStatus
import com.zalmeza.sanaig.library.model.OrderInfo
import com.zalmeza.sanaig.library.model.RemoteConfig
import com.zalmeza.sanaig.library.model.RemoteUserConfig
import com.zalmeza.sanaig.library.model.RoamLocation
import com.zalmeza.sanaig.library.model.StopSingleCertInfo
import com.zalmeza.sanaig.library.model.TaskResponse
import com.zalmeza.sanaig.library.model.TransContractInfo
import com.zalmeza.sanaig.library.model.User
import com.zalmeza.sanaig.library.model.UserInfo
import com.zalmeza.sanaig.library.model.UserInvitationInfo
import com.zalmeza.sanaig.library.model.UserWechatInfo
import com.zalmeza.sanaig.library.model.VipInfo
import com.zalmeza.sanaig.library.model.WithDrawInfo
import com.zalmeza.sanaig.library.network.model.AlipayAuthReponse
import com.zalmeza.sanaig.library.network.model.AlipayResponse
import com.zalmeza.sanaig.library.network.model.AuthRealNameResponse
import com.zalmeza.sanaig.library.network.model.AuthResultReponse
import com.zalmeza.sanaig.library.network.model.ContactResponse
import com.zalmeza.sanaig.library.network.model.FeedResponse
import com.zalmeza.sanaig.library.network.model.ListResponse
import com.zalmeza.sanaig.library.network.model.UploadResponse
import com.zalmeza.sanaig.library.network.model.WeChatPayResponse
import com.zalmeza.sanaig.library.network.model.WithDrawResponse
import com.zalmeza.sanaig.library.network.model.request.AffinityReplyRequest
import com.zalmeza.sanaig.library.network.model.request.AffinityRequest
import com.zalmeza.sanaig.library.network.model.request.AuthRealNameRequest
import com.zalmeza.sanaig.library.network.model.request.HeartBeatRequest
import com.zalmeza.sanaig.library.network.model.request.JoinG2RoomRequest
import com.zalmeza.sanaig.library.network.model.request.QuitG2RoomRequest
import com.zalmeza.sanaig.library.network.model.request.ReportG2StatusRequest
import com.zalmeza.sanaig.library.network.model.request.SendG2GiftRequest
import com.zalmeza.sanaig.library.network.model.request.UpdateProfileRequest
import com.zalmeza.sanaig.library.network.model.request.WechatInfoRequest
import com.zalmeza.sanaig.library.network.model.request.WithDrawRequest
import kotlin.Unit as NoOpObject
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.Observable as Oooo000_2
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AppApiService {

    // 账户相关
    @GET("/v1/sms/captcha")
    fun sendCaptcha(
        @Query("number") number: String,
        @Query("_dry_run") dryRun: Boolean? = null
    ): Single<NoOpObject>

    @FormUrlEncoded
    @POST("/v1/account/login/sms")
    fun loginWithSms(
        @Field("number") number: String,
        @Field("code") code: String,
        @Field("_skip_code") skipCode: Boolean? = null
    ): Single<UserInfo>

    @FormUrlEncoded
    @POST("/v1/account/login/wechat")
    fun loginWithWechat(@Field("code") code: String): Single<UserInfo>

    /**
     * A null userId drops user_id entirely, so the request goes to /v1/account/profile with no
     * query string.
     */
    @GET("/v1/account/profile")
    fun getProfile(@Query("user_id") userId: String?): Single<User>

    @POST("/v1/account/update")
    fun updateProfile(@Body request: UpdateProfileRequest): Single<User>

    /**
     * Cancellation is a GET, so no body is sent. The Single emits Unit only on a successful
     * response.
     */
    @GET("/v1/account/cancel")
    fun cancelAccount(): Single<NoOpObject>

    @GET("/v1/account/auth/summary")
    fun getAuthSummary(): Single<AuthSummary>

    @FormUrlEncoded
    @POST("/v1/account/auth/wechat")
    fun authWechat(@Field("code") code: String): Single<NoOpObject>

    @GET("/v1/account/auth/alipay")
    fun getAlipayAuth(): Single<AlipayAuthReponse>

    /**
     * Both fields are non-null, so alipay_uid and code are always posted together.
     */
    @FormUrlEncoded
    @POST("/v1/account/auth/alipay")
    fun authAlipay(
        @Field("alipay_uid") alipayUid: String,
        @Field("code") code: String
    ): Single<NoOpObject>

    @POST("/v1/account/auth/real-name")
    fun submitRealName(@Body request: AuthRealNameRequest): Single<AuthRealNameResponse>

    /**
     * Shares its path with submitRealName and deleteRealName. Only the verb selects between
     * submitting, reading a result by certify_id, and deleting.
     */
    @GET("/v1/account/auth/real-name")
    fun getRealNameResult(@Query("certify_id") certifyId: String): Single<AuthResultReponse>

    @GET("/v1/account/auth/real-people")
    fun submitRealPeopleAuth(@Query("selfie") selfie: String): Single<AuthResultReponse>

    @DELETE("/v1/account/auth/real-name")
    fun deleteRealName(): Single<NoOpObject>

    @POST("/v1/account/report/{userId}")
    fun reportUser(@Path("userId") userId: String): Single<NoOpObject>

    /**
     * addFavorite and removeFavorite share one path and differ only in POST versus DELETE.
     */
    @POST("/v1/account/fav/{userId}")
    fun addFavorite(@Path("userId") userId: String): Single<NoOpObject>

    @DELETE("/v1/account/fav/{userId}")
    fun removeFavorite(@Path("userId") userId: String): Single<NoOpObject>

    @GET("/v1/account/fav")
    fun getFavorites(): Single<ContactResponse>

    @GET("/v1/account/friends")
    fun getFriends(): Single<ContactResponse>

    @GET("/v1/account/invitation")
    fun getInvitationInfo(): Single<UserInvitationInfo>

    @GET("/v1/account/invitation/binding")
    fun getInvitationBinding(): Single<UserInvitationInfo>

    @POST("/v1/account/invitation/{code}")
    fun bindInvitationCode(@Path("code") code: String): Single<NoOpObject>

    /**
     * Same null rule as loginWithSms: _skip_code is sent only when skipCode is non-null.
     */
    @FormUrlEncoded
    @POST("/v1/account/bind-phone-number")
    fun bindPhoneNumber(
        @Field("number") number: String,
        @Field("code") code: String,
        @Field("_skip_code") skipCode: Boolean? = null
    ): Single<User>

    @DELETE("/v1/account/location")
    fun deleteLocation(): Single<NoOpObject>

    @GET("/v1/account/location")
    fun getLocation(): Single<RoamLocation>

    /**
     * dryRun is a non-null Boolean, so dryRun=true or dryRun=false always appears in the URL. The
     * query name differs from sendCaptcha's _dry_run. homeTown travels in the body through the
     * converter.
     */
    @POST("/v1/account/location")
    fun updateLocation(@Query("dryRun") dryRun: Boolean, @Body homeTown: HomeTown): Single<NoOpObject>

    /**
     * Several ids travel in the single user_ids string, so callers join them before the call. The
     * body is decoded as a map from each key to a Boolean.
     */
    @GET("/v1/account/online-status")
    fun getOnlineStatuses(@Query("user_ids") userIds: String): Single<Map<String, Boolean>>

    @GET("/v1/account/online-visible")
    fun getOnlineVisible(@Query("user_id") userId: String): Single<OnlineStatus>

    /**
     * Boolean fields are written as text, giving visible=true or visible=false.
     */
    @FormUrlEncoded
    @POST("/v1/account/online-visible")
    fun setOnlineVisible(
        @Field("user_id") userId: String,
        @Field("visible") visible: Boolean
    ): Single<NoOpObject>

    @GET("/v1/account/vp")
    fun getVipInfo(): Single<VipInfo>

    // 聊天相关
    @FormUrlEncoded
    @POST("/v1/chat/report")
    fun reportChat(
        @Field("target_id") targetId: String,
        @Field("content") content: String
    ): Oooo000_2<NoOpObject>

    @POST("/v1/chat/matchmaker-message")
    fun getMatchmakerMessage(): Oooo000_2<NoOpObject>

    // 文件相关
    @GET("/v1/file/upload-url")
    fun getUploadUrl(
        @Query("originalFileName") originalFileName: String,
        @Query("type") type: FileType
    ): Single<UploadResponse>

    /**
     * As in getUploadUrl, type becomes query text through Retrofit's string conversion, which is
     * toString() unless a converter supplies one. fileName goes in the query even though the verb
     * is POST.
     */
    @POST("/v1/file/upload-confirmed")
    fun confirmUpload(
        @Query("fileName") fileName: String,
        @Query("type") type: FileType
    ): Single<UploadResponse>

    // 远程配置
    @GET("/v1/config/")
    fun getRemoteConfig(): Oooo000_2<RemoteConfig>

    // 充值相关
    @GET("/v1/recharge")
    fun getChargeList(
        @Query("minimal") minimal: Boolean,
        @Query("av") av: Boolean
    ): Oooo000_2<List<ChargeInfo>>

    /**
     * orderId is percent-encoded into the path segment.
     */
    @GET("/v1/recharge/order/{orderId}")
    fun getOrderInfo(@Path("orderId") orderId: String): Oooo000_2<OrderInfo>

    /**
     * Both order calls post one product_id form field. They differ only in path and in the type
     * the reply is converted into.
     */
    @FormUrlEncoded
    @POST("/v1/recharge/order/alipay")
    fun createAlipayOrder(@Field("product_id") productId: String): Oooo000_2<AlipayResponse>

    @FormUrlEncoded
    @POST("/v1/recharge/order/wechat")
    fun createWechatOrder(@Field("product_id") productId: String): Oooo000_2<WeChatPayResponse>

    /**
     * POST with no parameters, sent with an empty body.
     */
    @POST("/v1/recharge/unlock-recharge-limit")
    fun unlockRechargeLimit(): Oooo000_2<NoOpObject>

    // 动态流相关
    @GET("/v1/feed/card")
    fun getFeedCard(
        @Query("lat") lat: String?,
        @Query("lng") lng: String?
    ): Oooo000_2<FeedResponse>

    /**
     * Null lat, lng or cursor are each dropped from the URL. With all three null, only real_people
     * is sent; realPeople is always present.
     */
    @GET("/v1/feed/me")
    fun getMyFeed(
        @Query("lat") lat: String?,
        @Query("lng") lng: String?,
        @Query("cursor") cursor: String?,
        @Query("real_people") realPeople: Boolean
    ): Oooo000_2<FeedResponse>

    // 任务相关
    @GET("/v1/task")
    fun getTasks(): Oooo000_2<TaskResponse>

    /**
     * Bodyless POST. Each subscription re-executes the request, so resubscribing signs in again.
     */
    @POST("/v1/task/sign_in")
    fun signIn(): Oooo000_2<NoOpObject>


    // 状态相关
    @POST("/v1/status/scene/{sceneType}")
    fun reportScene(@Path("sceneType") sceneType: String): Oooo000_2<NoOpObject>

    /**
     * Each heartbeat needs its own subscription, because the Observable completes after one Unit.
     */
    @POST("/v1/status/heartbeat")
    fun sendHeartbeat(@Body request: HeartBeatRequest): Oooo000_2<NoOpObject>

    // 亲密度相关
    @GET("/v1/affinity/profile")
    fun getAffinityProfile(): Single<UserWechatInfo>

    @GET("/v1/affinity/profile/{userId}/wechat")
    fun getWechatInfo(@Path("userId") userId: String): Single<UserWechatInfo>

    @POST("/v1/affinity/profile/wechat")
    fun updateWechatInfo(@Body request: WechatInfoRequest): Single<NoOpObject>

    @DELETE("/v1/affinity/profile/wechat")
    fun deleteWechatInfo(): Single<NoOpObject>

    @GET("/v1/affinity/relationship/{user_id}")
    fun getAffinityInfo(@Path("user_id") userId: String): Single<AffinityInfo>

    /**
     * target_ids packs several ids into one string, and the reply is a list rather than one
     * AffinityInfo.
     */
    @GET("/v1/affinity/relationship")
    fun getAffinityRelations(@Query("target_ids") targetIds: String): Single<List<AffinityInfo>>

    @POST("/v1/affinity/relationship/{user_id}/invite")
    fun inviteAffinity(@Path("user_id") userId: String): Single<NoOpObject>

    /**
     * Combines a path id with a converted body. Both are required, since neither parameter is
     * nullable.
     */
    @POST("/v1/affinity/relationship/{user_id}/invite/reply")
    fun replyAffinityInvite(
        @Path("user_id") userId: String,
        @Body request: AffinityReplyRequest
    ): Single<NoOpObject>

    /**
     * Same shape as replyAffinityInvite, with an AffinityRequest body on the threshold sub-path.
     */
    @POST("/v1/affinity/relationship/{user_id}/threshold")
    fun setAffinityThreshold(
        @Path("user_id") userId: String,
        @Body request: AffinityRequest
    ): Single<NoOpObject>

    // 停止单身认证
    @GET("/v1/oosc/cert/{other_id}")
    fun getStopSingleCert(@Path("other_id") otherId: String): Single<StopSingleCertInfo>

    /**
     * Same /v1/oosc/cert/{id} shape as getStopSingleCert; only the placeholder name differs
     * (male_id versus other_id).
     */
    @POST("/v1/oosc/cert/{male_id}")
    fun submitCert(@Path("male_id") maleId: String): Single<NoOpObject>

    // 钱包相关
    @GET("/v1/wallet/gold-summary")
    fun getGoldSummary(): Oooo000_2<CoinSummary>

    /**
     * before is a non-null Long, so every request carries it as decimal text. The reply is wrapped
     * in ListResponse<BillInfo>.
     */
    @GET("/v1/wallet/gold-history")
    fun getGoldHistory(@Query("before") before: Long): Oooo000_2<ListResponse<BillInfo>>

    @GET("/v1/wallet/income-summary")
    fun getIncomeSummary(): Oooo000_2<InComeSummary>

    /**
     * Same paging parameter and wrapper as getGoldHistory, on the income path.
     */
    @GET("/v1/wallet/income-history")
    fun getIncomeHistory(@Query("before") before: Long): Oooo000_2<ListResponse<BillInfo>>

    @GET("/v1/wallet/monthly-summary")
    fun getMonthlySummary(): Oooo000_2<IncomeMonthlySummary>

    @GET("/v1/wallet/recharge-history")
    fun getRechargeHistory(): Oooo000_2<IsChargeResponse>

    /**
     * Returns a CoinSummary, so the caller gets balances from the exchange reply itself.
     */
    @POST("/v1/wallet/exchange/diamond/{itemId}")
    fun exchangeDiamond(@Path("itemId") itemId: String): Oooo000_2<CoinSummary>

    @GET("/v1/wallet/withdraw/{orderId}")
    fun getWithdrawOrder(@Path("orderId") orderId: String): Oooo000_2<WithDrawResponse>

    /**
     * Shares /v1/wallet/withdraw with getWithdrawHistory; POST with a body creates, GET lists.
     */
    @POST("/v1/wallet/withdraw")
    fun requestWithdraw(@Body request: WithDrawRequest): Oooo000_2<WithDrawResponse>

    @GET("/v1/wallet/withdraw")
    fun getWithdrawHistory(): Oooo000_2<List<WithDrawInfo>>

    @GET("/v1/wallet/transfer-contract")
    fun getTransferContract(): Oooo000_2<TransContractInfo>

    /**
     * Bodyless POST on the same path that getTransferContract reads with GET.
     */
    @POST("/v1/wallet/transfer-contract")
    fun createTransferContract(): Oooo000_2<NoOpObject>

    @GET("/v1/wallet/exchange/diamond")
    fun getDiamondToCoinItems(): Oooo000_2<List<DiamondToCoinItem>>

    // G2 房间相关
    @GET("/v1/gift")
    fun getGifts(@Query("av") av: Boolean): Oooo000_2<List<Gift>>

    /**
     * joinRoom, quitRoom and reportRoomStatus all take roomId in the path plus a request body.
     */
    @POST("/v1/av/{roomId}/join")
    fun joinRoom(
        @Path("roomId") roomId: String,
        @Body request: JoinG2RoomRequest
    ): Oooo000_2<NoOpObject>

    /**
     * Returns G2Duration, the same type that getG2Duration fetches directly.
     */
    @POST("/v1/av/{roomId}/gift")
    fun sendGift(
        @Path("roomId") roomId: String,
        @Body request: SendG2GiftRequest
    ): Oooo000_2<G2Duration>

    @POST("/v1/av/{roomId}/quit")
    fun quitRoom(
        @Path("roomId") roomId: String,
        @Body request: QuitG2RoomRequest
    ): Oooo000_2<NoOpObject>

    /**
     * roomType is written as query text through the string conversion, toString() by default.
     */
    @GET("/v1/av/duration")
    fun getG2Duration(@Query("room_type") roomType: G2Type): Oooo000_2<G2Duration>

    @GET("/v1/av/pop-window")
    fun getPopUpWindow(): Oooo000_2<G2PopUpResponse>

    /**
     * uid is a Long, formatted as decimal digits in the path.
     */
    @GET("/v1/av/token/{uid}")
    fun getG2Token(@Path("uid") uid: Long): Oooo000_2<G2Token>

    /**
     * Reads a bill through a bodyless POST rather than a GET.
     */
    @POST("/v1/av/{roomId}/bill")
    fun getRoomBill(@Path("roomId") roomId: String): Oooo000_2<G2Bill>

    @POST("/v1/av/{roomId}/report")
    fun reportRoomStatus(
        @Path("roomId") roomId: String,
        @Body request: ReportG2StatusRequest
    ): Oooo000_2<NoOpObject>


    // 其他配置
    @GET("/v1/config/self")
    fun getSelfConfig(): Oooo000_2<RemoteUserConfig>
}
