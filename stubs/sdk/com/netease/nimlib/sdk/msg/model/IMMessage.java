// Stand-in for the NetEase IM SDK (not served): one chat message (Java, as callers use both
// property syntax and explicit setters).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * A plain class here with a public constructor that fixes the session, sender, type, attachment
 * and time, whereas in the SDK IMMessage is an interface and messages come from its
 * MessageBuilder; this stub gives each new object a random UUID.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final String sessionId;
    private final SessionTypeEnum sessionType;
    private final String fromAccount;
    private final MsgTypeEnum msgType;
    private final MsgAttachment attachment;
    private final long time;
    private String content;
    private MsgStatusEnum status = MsgStatusEnum.sending;
    private boolean sessionUpdate = true;
    private CustomMessageConfig config;
    private String pushContent;
    private Map<String, Object> pushPayload;
    private Map<String, Object> localExtension;
    private String yidunAntiCheating;

    public IMMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, MsgTypeEnum msgType,
            String content, MsgAttachment attachment, long time) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.msgType = msgType;
        this.content = content;
        this.attachment = attachment;
        this.time = time;
    }

    public String getUuid() { return uuid; }

    public String getSessionId() { return sessionId; }

    public SessionTypeEnum getSessionType() { return sessionType; }

    public String getFromAccount() { return fromAccount; }

    public MsgTypeEnum getMsgType() { return msgType; }

    public MsgAttachment getAttachment() { return attachment; }

    public long getTime() { return time; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public MsgStatusEnum getStatus() { return status; }

    public void setStatus(MsgStatusEnum status) { this.status = status; }

    public boolean isSessionUpdate() { return sessionUpdate; }

    public void setSessionUpdate(boolean sessionUpdate) { this.sessionUpdate = sessionUpdate; }

    public CustomMessageConfig getConfig() { return config; }

    public void setConfig(CustomMessageConfig config) { this.config = config; }

    public String getPushContent() { return pushContent; }

    public void setPushContent(String pushContent) { this.pushContent = pushContent; }

    public Map<String, Object> getPushPayload() { return pushPayload; }

    public void setPushPayload(Map<String, Object> pushPayload) { this.pushPayload = pushPayload; }

    public Map<String, Object> getLocalExtension() { return localExtension; }

    public void setLocalExtension(Map<String, Object> localExtension) { this.localExtension = localExtension; }

    public String getYidunAntiCheating() { return yidunAntiCheating; }

    public void setYidunAntiCheating(String yidunAntiCheating) { this.yidunAntiCheating = yidunAntiCheating; }
}
