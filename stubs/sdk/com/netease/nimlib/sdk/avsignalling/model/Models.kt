// Stand-in for the NetEase IM SDK (not served): signalling channel info and push settings.
package com.netease.nimlib.sdk.avsignalling.model

class ChannelFullInfo(val channelId: String?)

class SignallingPushConfig(
    val needPush: Boolean,
    val pushTitle: String?,
    val pushContent: String?,
    val pushPayload: Map<String, Any>?
)
