// Stands in for the NERTC call kit's NERTCVideoCall: no signalling or media here. An outgoing call rings until its time-out, as nobody answers; an accepted invitation connects at once with the inviter; hang-up, cancel and reject succeed.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.os.Handler;
import android.os.Looper;

import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NERTCVideoCall {

    private static final NERTCVideoCall instance = new NERTCVideoCall();

    private final List<NERTCCallingDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = () -> {
        for (NERTCCallingDelegate delegate : delegates) {
            delegate.timeOut();
        }
    };
    private long timeOutMillis;
    /** Told how calls that were not talked through ended; nothing in the app registers one. */
    private CallOrderListener callOrderListener;

    public static NERTCVideoCall sharedInstance() {
        return instance;
    }

    public void addDelegate(NERTCCallingDelegate delegate) {
        delegates.add(delegate);
    }

    public void removeDelegate(NERTCCallingDelegate delegate) {
        delegates.remove(delegate);
    }

    public void setTimeOut(long millis) {
        timeOutMillis = millis;
    }

    public CallOrderListener getCallOrderListener() {
        return callOrderListener;
    }

    public void call(String userId, String selfUserId, ChannelType type, JoinChannelCallBack callBack) {
        handler.removeCallbacks(timeOut);
        handler.postDelayed(timeOut, timeOutMillis);
    }

    public void accept(InviteParamBuilder invite, String selfUserId, JoinChannelCallBack callBack) {
        String inviter = invite.getAccount();
        handler.post(() -> {
            for (NERTCCallingDelegate delegate : delegates) {
                delegate.onUserEnter(inviter);
            }
        });
    }

    public void reject(InviteParamBuilder invite, RequestCallback<Void> callback) {
        callback.onSuccess(null);
    }

    public void cancel(RequestCallback<Void> callback) {
        handler.removeCallbacks(timeOut);
        callback.onSuccess(null);
    }

    public void hangup(RequestCallback<Void> callback) {
        handler.removeCallbacks(timeOut);
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void sendControlEvent(String channelId, String accountId, ControlInfo controlInfo, RequestCallback<Void> callback) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void setupLocalView(NERtcVideoView view) {
        NERtcEx.getInstance().setupLocalVideoCanvas(view);
    }

    public void setupRemoteView(NERtcVideoView view, String accountId) {
    }

    public void startPreview() {
        NERtcEx.getInstance().startVideoPreview();
    }

    public void stopPreview() {
        NERtcEx.getInstance().stopVideoPreview();
    }

    public void openSpeaker(boolean on) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void switchCamera() {
    }
}
