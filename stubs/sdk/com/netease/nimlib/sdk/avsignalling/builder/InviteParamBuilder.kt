// Stand-in for the NetEase IM SDK (not served): the invitation a callee accepts or rejects.
package com.netease.nimlib.sdk.avsignalling.builder

class InviteParamBuilder(val channelId: String?, val account: String?, val requestId: String?)
