// Stands in for the NERTC SDK's channel implementation: no native channel here, so its queued task has nothing to do.
package com.netease.lava.nertc.impl.channel

class RtcChannelImpl {
    companion object {
        @JvmStatic
        fun OooOO0o(channel: RtcChannelImpl, value: Int) {
        }
    }
}
