package com.netease.nim.uikit.business.session.custom

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase

/**
 * Shows the call card's text.
 */
class MsgViewHolderAVCard : MsgViewHolderBase()
