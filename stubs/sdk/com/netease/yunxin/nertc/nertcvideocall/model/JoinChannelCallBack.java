// Stands in for the NERTC call kit's JoinChannelCallBack: the outcome of joining a call's channel.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;

public interface JoinChannelCallBack {
    void onJoinChannel(ChannelFullInfo channelFullInfo);

    void onJoinFail(String msg, int code);
}
