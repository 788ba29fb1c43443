// Stands in for the NERTC call kit's call-screen states (plain constants, so the screen's `when` over them needs no else branch).
package com.netease.yunxin.nertc.ui

class AVChatActivityStatus private constructor(val statusValue: Int) {
    companion object {
        @JvmField
        val STATUS_IDLE = AVChatActivityStatus(0)

        @JvmField
        val STATUS_CALLING = AVChatActivityStatus(1)

        @JvmField
        val STATUS_RECEIVE_INVITED = AVChatActivityStatus(2)

        @JvmField
        val STATUS_DIALOG = AVChatActivityStatus(3)
    }
}
