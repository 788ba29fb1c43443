package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

/** Affinity between the current user and userId; the numbers come as text. */
data class AffinityInfo(
    @SerializedName("user_id") val userId: String = "",
    val score: String = "0",
    val threshold: String = "0",
    @SerializedName("recommend_threshold") val recommendThreshold: String = "0",
    @SerializedName("max_affinity") val maxAffinity: String = "0",
    @SerializedName("threshold_status") val thresholdStatus: ThresholdStatus = ThresholdStatus.NONE,
)

/** State of a WeChat-unlock threshold between two users. */
enum class ThresholdStatus { NONE, REQUESTED, ESTABLISHED }

/** A user's WeChat id as stored on the server (blank when none). */
data class UserWechatInfo(val wechat: String = "")

/** Real-name, real-people and payout account state of the current user. */
data class AuthSummary(
    @SerializedName("real_name_auth") val realNameAuth: Boolean = false,
    @SerializedName("real_people_auth") val realPeopleAuth: Boolean = false,
    @SerializedName("real_name") val realName: String? = null,
    @SerializedName("can_correct_real_name") val canCorrectRealName: Boolean = false,
    @SerializedName("withdraw_white_list") val withDrawWhiteList: Boolean = false,
    @SerializedName("alipay_auth") val alipayAuth: Boolean = false,
    @SerializedName("alipay_nickname") val aliPayNickName: String? = null,
    @SerializedName("wechat_auth") val wechatAuth: Boolean = false,
    @SerializedName("wechat_nickname") val wechatNickName: String? = null,
)

/** The invite code of the current user, or the one bound to them. */
data class UserInvitationInfo(val code: String? = null)

data class VipInfo(@SerializedName("vip_status") val vipStatus: Boolean = false)

/** One card of the feed. */
data class FeedInfo(val feed: Feed = Feed()) {
    data class Feed(val user: User? = null)
}
