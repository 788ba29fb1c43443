package com.netease.nim.uikit.business.session.custom

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase

/**
 * Shows the gift message's text; its animation is played by GiftAnimateControl.
 */
class MsgViewHolderGift : MsgViewHolderBase()
