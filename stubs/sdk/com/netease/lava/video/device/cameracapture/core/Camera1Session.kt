// Stands in for the NERTC SDK's Camera1 capture session: no camera is opened here, so its queued task has nothing to do.
package com.netease.lava.video.device.cameracapture.core

class Camera1Session {
    companion object {
        @JvmStatic
        fun OooO0O0(session: Camera1Session, value: Int) {
        }
    }
}
