/*
 * Same dispatch shape as FavoriteTaskRunnable: mode 0 or 1 hands target and arg to a static
 * helper, and any other mode removes adapter position arg from a BlackListFragment.
 */
package com.netease.lava.nertc.impl

import com.netease.nimlib.n.g
import com.zalmeza.sanaig.ui.main.message.BlackListFragment

class MultiTaskRunnable(
    @JvmField val arg: Int,
    @JvmField val mode: Int,
    @JvmField val target: Any
) : Runnable {

    override fun run() {
        when (mode) {
            0 -> NERtcImpl.OooOO0O(target as NERtcImpl, arg)
            1 -> g.OooO0o0(target as g, arg)
            else -> (target as BlackListFragment).adapter.removeAt(arg)
        }
    }
}
