/*
 * Holds app-wide settings that Gson reads from JSON, each property bound to a snake_case key by
 * @SerializedName. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor. That lets Gson keep the defaults for keys the JSON leaves out.
 */
package com.zalmeza.sanaig.library.model

import com.google.gson.annotations.SerializedName

/**
 * Boolean feature flags default to false, except the three wechat withdraw and exchange-tip flags,
 * which default to true. Coin costs, tips and the special affinity list stay raw strings and are
 * null when absent, as are every affinity threshold and femaleAVCallDuration, so callers must
 * handle null. maxLoadDay, lockHomeTownDay, newUserDay and alipayExtPercent always hold a value,
 * falling back to 7, 30, 3 and 0.005f. withDrawRate is parsed as a nested WithDrawRate object.
 */
data class RemoteConfig(
    @SerializedName(value = "enable_welcome_card")
    val enableWelcomeCard: Boolean = false,

    @SerializedName(value = "enable_unlock_wechat")
    val enableUnlockWechat: Boolean = false,

    @SerializedName(value = "enable_wechat_withdraw")
    val enableWechatWithDraw: Boolean = true,

    @SerializedName(value = "enable_wechat_direct_withdraw")
    val enableWechatDirectWithDraw: Boolean = true,

    @SerializedName(value = "message_coin")
    val messageCoin: String? = null,

    @SerializedName(value = "image_coin")
    val imageCoin: String? = null,

    @SerializedName(value = "audio_call_coin")
    val audioCallCoin: String? = null,

    @SerializedName(value = "video_call_coin")
    val videoCallCoin: String? = null,

    @SerializedName(value = "female_av_call_duration")
    val femaleAVCallDuration: Long? = null,

    @SerializedName(value = "text_strategy_affinity")
    val textStrategyAffinity: Float? = null,

    @SerializedName(value = "image_strategy_affinity")
    val imageStrategyAffinity: Float? = null,

    @SerializedName(value = "av_min_affinity")
    val avMinAffinity: Float? = null,

    @SerializedName(value = "unlock_min_affinity")
    val unlockMinAffinity: Float? = null,

    @SerializedName(value = "unlock_max_affinity")
    val unlockMaxAffinity: Float? = null,

    @SerializedName(value = "income_rate_tip")
    val incomeRateTip: String? = null,

    @SerializedName(value = "special_affinity_list")
    val specialAffinityString: String? = null,

    @SerializedName(value = "max_load_day")
    val maxLoadDay: Int = 7,

    @SerializedName(value = "enable_exchange_wechat_tip")
    val enableExchangeWechatTip: Boolean = true,

    @SerializedName(value = "lock_hometown_day")
    val lockHomeTownDay : Int = 30,

    @SerializedName(value = "alipay_ext_percent")
    val alipayExtPercent : Float = 0.005f,

    @SerializedName(value = "show_alipay_reward")
    val showAlipayReward : Boolean = false,

    @SerializedName(value = "show_change_affinity")
    val showChangeAffinity : Boolean = false,

    @SerializedName(value = "show_stop_single_cert")
    val showStopSingleCert : Boolean = false,

    @SerializedName(value = "new_user_day")
    val newUserDay : Int = 3,

    @SerializedName(value = "too_many_message_tip")
    val tooManyMessageTip : String? = null,

    @SerializedName(value = "no_coin_hitting_tip")
    val noCoinHittingMessageTip : String? = null,

    @SerializedName(value = "show_image_message_report")
    val showImageMessageReport : Boolean = false,

    @SerializedName(value = "withdraw_rate")
    val withDrawRate: WithDrawRate? = null
)
