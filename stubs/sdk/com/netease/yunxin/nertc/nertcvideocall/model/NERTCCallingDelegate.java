// Stands in for the NERTC call kit's NERTCCallingDelegate: the events of a call, told to the call screen.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.util.Entry;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlInfo;

public interface NERTCCallingDelegate {
    void onError(int errorCode, String key, boolean needFinish);

    void onInvited(InvitedEvent event);

    void onUserEnter(String accountId);

    void onUserLeave(String accountId);

    void onUserDisconnect(String accountId);

    void onCallEnd(String accountId);

    void onCallTypeChange(ChannelType type);

    void onDisconnect(int reason);

    void timeOut();

    void onCancelByUserId(String accountId);

    void onRejectByUserId(String accountId);

    void onUserBusy(String accountId);

    void onCameraAvailable(String accountId, boolean isVideoAvailable);

    void onAudioAvailable(String accountId, boolean isAudioAvailable);

    void onUserNetworkQuality(Entry<String, Integer>[] stats);

    void onFirstVideoFrameDecoded(String accountId, int width, int height);

    void onReceiveControlByUserId(ControlInfo controlInfo, String accountId);
}
