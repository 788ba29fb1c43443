package com.netease.lava.audio

import com.blankj.utilcode.util.PermissionUtils

/** Kind 4: after the beauty screen was refused the camera, its settings page is opened. */
class OooO_2(@JvmField val OooO0oO: Int) : Runnable {
    override fun run() = PermissionUtils.launchAppDetailsSettings()
}
