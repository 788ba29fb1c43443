package com.zalmeza.sanaig.library.network

import app.session.RemoteSettings
import com.zalmeza.sanaig.library.model.RemoteConfig
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer of a network result; the session uses kind 6 for the remote config, which it keeps in
 * RemoteSettings.remoteStore under the keys the screens read. Values the server omits keep the
 * readers' defaults.
 */
class NetworkConsumers(val kind: Int) : Consumer<Any> {
    override fun accept(value: Any) {
        val config = value as RemoteConfig
        RemoteSettings.remoteStore?.run {
            putBoolean("kWelcomeCard", config.enableWelcomeCard)
            putBoolean("kWechatWithDraw", config.enableWechatWithDraw)
            putBoolean("kWechatDirectWithDraw", config.enableWechatDirectWithDraw)
            putString("kAudioCoin", config.audioCallCoin)
            putString("kVideoCallCoin", config.videoCallCoin)
            config.avMinAffinity?.let { putFloat("kAVMinAffinity", it) }
            config.unlockMinAffinity?.let { putFloat("kUnlockMinAffinity", it) }
            config.unlockMaxAffinity?.let { putFloat("kUnlockMaxAffinity", it) }
            putString("kSpecialAffinityList", config.specialAffinityString)
            putString("kTooManyMessageTip", config.tooManyMessageTip)
            putString("kNoCoinHittingTip", config.noCoinHittingMessageTip)
            putFloat("kAlipayExtPercent", config.alipayExtPercent)
            putBoolean("kShowAlipayReward", config.showAlipayReward)
        }
    }
}
