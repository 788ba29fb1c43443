package com.netease.nim.uikit.business.session.custom

/**
 * An invitation to exchange WeChat ids; the message's text carries the wording.
 */
class WechatInviteAttachment : CustomAttachment(WECHAT_INVITE)
