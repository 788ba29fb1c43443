package com.netease.nim.uikit.business.session.custom

/**
 * An audio/video call card; the message's text says what it offers.
 */
class AVCardAttachment : CustomAttachment(AV_CARD)
