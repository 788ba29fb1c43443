// Stands in for the NERTC SDK's native capture observer: nothing is captured here, so its queued task has nothing to do.
package com.netease.lava.impl

class LavaNativeCapturerObserver {
    companion object {
        @JvmStatic
        fun OooO00o(observer: LavaNativeCapturerObserver) {
        }
    }
}
