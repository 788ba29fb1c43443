// Stands in for the NERTC call kit's NERTCVideoCall: no media here; the signalling is played in memory. A call joins its room through the app's CallServerService (token, join; quit when the call ends) and sends an invitation carrying the app's PushService payload; it rings until its time-out unless the other account answers. The other account's client is played through remote(account), as the signalling server would relay it; an invitation from it opens the kit's call screen with the invent_* extras. How a call ended without talk goes to the app's CallOrderListener on the caller's side.
package com.netease.yunxin.nertc.nertcvideocall.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avsignalling.builder.InviteParamBuilder;
import com.netease.nimlib.sdk.avsignalling.constant.ChannelType;
import com.netease.nimlib.sdk.avsignalling.model.ChannelFullInfo;
import com.netease.nimlib.sdk.avsignalling.model.SignallingPushConfig;
import com.netease.yunxin.nertc.nertcvideocall.bean.ControlInfo;
import com.netease.yunxin.nertc.ui.NERTCVideoCallActivity;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class NERTCVideoCall {

    private static final NERTCVideoCall instance = new NERTCVideoCall();
    private static final AtomicLong channels = new AtomicLong(6_000_000_000L);

    private final List<NERTCCallingDelegate> delegates = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOut = () -> {
        for (NERTCCallingDelegate delegate : delegates) {
            delegate.timeOut();
        }
        endWithOrder(4);
    };
    private long timeOutMillis;
    private CallServerService callServerService;
    private PushService pushService;
    private CallOrderListener callOrderListener;

    /** The call in progress: its channel (the app's room id), type, the other account and who called. */
    private String channelId;
    private ChannelType channelType;
    private String peer;
    private String self;
    private boolean caller;
    private boolean joined;

    /** What the signalling server carried to the other account for the last outgoing call. */
    public static final class Invitation {
        public final String channelId;
        public final String from;
        public final String to;
        public final ChannelType type;
        public final SignallingPushConfig pushConfig;

        Invitation(String channelId, String from, String to, ChannelType type, SignallingPushConfig pushConfig) {
            this.channelId = channelId;
            this.from = from;
            this.to = to;
            this.type = type;
            this.pushConfig = pushConfig;
        }
    }

    private Invitation sentInvitation;
    /** Control messages this device sent to the other account. */
    public final List<ControlInfo> sentControls = new CopyOnWriteArrayList<>();

    public static NERTCVideoCall sharedInstance() {
        return instance;
    }

    public void setCallServerService(CallServerService service) {
        callServerService = service;
    }

    public void setPushService(PushService service) {
        pushService = service;
    }

    public void setCallOrderListener(CallOrderListener listener) {
        callOrderListener = listener;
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

    public Invitation getSentInvitation() {
        return sentInvitation;
    }

    /** Joins a new room as its caller, then invites userId; rings until the time-out. */
    public void call(String userId, String selfUserId, ChannelType type, JoinChannelCallBack callBack) {
        String channel = String.valueOf(channels.incrementAndGet());
        start(channel, type, userId, selfUserId, true);
        join(callBack, () -> {
            SignallingPushConfig push = pushService == null ? null : pushService.getPushConfig(type, selfUserId);
            sentInvitation = new Invitation(channel, selfUserId, userId, type, push);
            handler.removeCallbacks(timeOut);
            handler.postDelayed(timeOut, timeOutMillis);
        });
    }

    /** Joins the inviter's room; the call connects once joined. */
    public void accept(InviteParamBuilder invite, String selfUserId, JoinChannelCallBack callBack) {
        self = selfUserId;
        String inviter = invite.getAccount();
        join(callBack, () -> {
            for (NERTCCallingDelegate delegate : delegates) {
                delegate.onUserEnter(inviter);
            }
        });
    }

    public void reject(InviteParamBuilder invite, RequestCallback<Void> callback) {
        end();
        callback.onSuccess(null);
    }

    public void cancel(RequestCallback<Void> callback) {
        endWithOrder(2);
        callback.onSuccess(null);
    }

    public void hangup(RequestCallback<Void> callback) {
        end();
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    public void sendControlEvent(String channelId, String accountId, ControlInfo controlInfo, RequestCallback<Void> callback) {
        sentControls.add(controlInfo);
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

    /** The other account's client, as the signalling server relays what it does to this device. */
    public Remote remote(String accountId) {
        return new Remote(accountId);
    }

    public final class Remote {
        private final String account;

        Remote(String account) {
            this.account = account;
        }

        /** Invites this device into its room (channelId, already joined by it): the kit's call screen opens. */
        public void invite(String channel, ChannelType type) {
            start(channel, type, account, null, false);
            Context context = Utils.getApp();
            Intent intent = new Intent(context, NERTCVideoCallActivity.class)
                    .putExtra("invent_requestId", UUID.randomUUID().toString())
                    .putExtra("invent_channelId", channel)
                    .putExtra("invent_fromAccountId", account)
                    .putExtra("invent_channel_type", type.getValue())
                    .putExtra("invent_call_received", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

        public void accept() {
            handler.removeCallbacks(timeOut);
            tell(d -> d.onUserEnter(account));
        }

        public void reject() {
            tell(d -> d.onRejectByUserId(account));
            endWithOrder(3);
        }

        public void busy() {
            tell(d -> d.onUserBusy(account));
            endWithOrder(5);
        }

        /** Withdraws its invitation. */
        public void cancel() {
            tell(d -> d.onCancelByUserId(account));
            end();
        }

        public void hangup() {
            tell(d -> d.onCallEnd(account));
            end();
        }

        public void control(ControlInfo info) {
            tell(d -> d.onReceiveControlByUserId(info, account));
        }
    }

    private interface Event {
        void on(NERTCCallingDelegate delegate);
    }

    private void tell(Event event) {
        handler.post(() -> {
            for (NERTCCallingDelegate delegate : delegates) {
                event.on(delegate);
            }
        });
    }

    private void start(String channel, ChannelType type, String peer, String self, boolean caller) {
        this.channelId = channel;
        this.channelType = type;
        this.peer = peer;
        this.self = self;
        this.caller = caller;
        this.joined = false;
    }

    /** The RTC uid of an account: its number. */
    private static long uid(String account) {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            return Math.abs((long) String.valueOf(account).hashCode());
        }
    }

    /** Token, then the room on the app's server; the call's channel info on success. */
    private void join(JoinChannelCallBack callBack, Runnable then) {
        String channel = channelId;
        ChannelType type = channelType;
        long uid = uid(self);
        if (callServerService == null) {
            callBack.onJoinFail("no call server", -1);
            return;
        }
        callServerService.getToken(uid, new RequestCallback<String>() {
            @Override
            public void onSuccess(String token) {
                callServerService.joinRoom(channel, type, uid, Long.parseLong(channel), caller, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (!channel.equals(channelId)) return;
                        joined = true;
                        callBack.onJoinChannel(new ChannelFullInfo(channel));
                        then.run();
                    }

                    @Override
                    public void onFailed(int code) {
                        failed("join room failed: " + code, code);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        failed(String.valueOf(exception.getMessage()), -1);
                    }

                    private void failed(String msg, int code) {
                        callBack.onJoinFail(msg, code);
                        for (NERTCCallingDelegate delegate : delegates) {
                            delegate.onError(code, msg, true);
                        }
                    }
                });
            }

            @Override
            public void onFailed(int code) {
                callBack.onJoinFail("token failed: " + code, code);
            }

            @Override
            public void onException(Throwable exception) {
                callBack.onJoinFail(String.valueOf(exception.getMessage()), -1);
                for (NERTCCallingDelegate delegate : delegates) {
                    delegate.onError(-1, String.valueOf(exception.getMessage()), true);
                }
            }
        });
    }

    /** Ends the call; the caller's order listener hears how (2 canceled, 3 rejected, 4 timed out, 5 busy). */
    private void endWithOrder(int how) {
        if (caller && peer != null && callOrderListener != null) {
            switch (how) {
                case 2: callOrderListener.onCanceled(channelType, peer, 0); break;
                case 3: callOrderListener.onReject(channelType, peer, 0); break;
                case 4: callOrderListener.onTimeout(channelType, peer, 0); break;
                default: callOrderListener.onBusy(channelType, peer, 0); break;
            }
        }
        end();
    }

    /** Leaves the room: the app's server closes it for this account. */
    private void end() {
        handler.removeCallbacks(timeOut);
        if (joined && callServerService != null) {
            callServerService.closeRoom(channelId, uid(self), null);
        }
        joined = false;
        peer = null;
        caller = false;
    }
}
