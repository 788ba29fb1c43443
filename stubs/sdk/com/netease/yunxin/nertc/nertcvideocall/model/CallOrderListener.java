// Stands in for the NERTC call kit's CallOrderListener: told how a call ended without being talked through.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public interface CallOrderListener {
    void onBusy(ChannelType channelType, String accountId, int subCode);

    void onCanceled(ChannelType channelType, String accountId, int subCode);

    void onNoCoin(ChannelType channelType, String accountId, int subCode);

    void onReject(ChannelType channelType, String accountId, int subCode);

    void onTimeout(ChannelType channelType, String accountId, int subCode);
}
