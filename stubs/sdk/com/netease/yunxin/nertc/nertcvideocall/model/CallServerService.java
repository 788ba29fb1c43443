// Stands in for the NERTC call kit's CallServerService: the app's server that gives call tokens and opens and closes call rooms.
package com.netease.yunxin.nertc.nertcvideocall.model;

import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;

public interface CallServerService {
    void getToken(long userId, RequestCallback<String> callback);

    void joinRoom(String roomId, ChannelType channelType, long uid, long channelId, boolean liveEnable,
                  RequestCallback<Void> callback);

    void closeRoom(String roomId, long uid, RequestCallback<?> callback);
}
