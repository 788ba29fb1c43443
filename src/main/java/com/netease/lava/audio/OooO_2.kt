package com.netease.lava.audio

import com.blankj.utilcode.util.PermissionUtils

/**
 * Delayed step after a denied permission ([kind] 4, the beauty settings page): opens the app's
 * settings page, where the camera, microphone and storage permissions can still be granted.
 */
class OooO_2(val kind: Int) : Runnable {
    override fun run() {
        PermissionUtils.launchAppDetailsSettings()
    }
}
