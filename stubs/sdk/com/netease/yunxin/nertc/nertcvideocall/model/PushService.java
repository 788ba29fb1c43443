// Stands in for the NERTC call kit's PushService: gives the push settings of a call invitation.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;

public interface PushService {
    SignallingPushConfig getPushConfig(ChannelType type, String userId);
}
