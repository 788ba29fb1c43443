package com.netease.yunxin.nertc.ui

import com.zalmeza.sanaig.library.model.Gift

/** Told which gift was picked in the call screen's gift panel. */
fun interface IAVGiftSelectedListener {
    fun onGiftSelected(gift: Gift)
}
