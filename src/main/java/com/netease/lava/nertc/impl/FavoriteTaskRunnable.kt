/*
 * Runs one deferred call picked by mode, casting target to the type that mode expects: modes 0 and
 * 1 pass arg to static helpers, and any other mode removes adapter item arg.
 */
package com.netease.lava.nertc.impl

import com.netease.lava.video.device.cameracapture.core.Camera1Session
import com.zalmeza.sanaig.ui.main.message.FavContactFragment

class FavoriteTaskRunnable(
    @JvmField val arg: Int,
    @JvmField val mode: Int,
    @JvmField val target: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> NERtcImpl.OooOO0(target as NERtcImpl, arg)
            1 -> Camera1Session.OooO0O0(target as Camera1Session, arg)
            else ->
                (target as FavContactFragment).adapter.removeAt(arg)
        }
    }
}
