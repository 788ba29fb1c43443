// Stands in for the NERTC SDK's PSTN (phone-line) module: no phone line here, so its queued tasks have nothing to do.
package com.netease.lava.nertc.pstn

class NERtcPstnImpl {
    companion object {
        @JvmStatic
        fun OooO00o(pstn: NERtcPstnImpl, value: Int) {
        }

        @JvmStatic
        fun OooO0oO(pstn: NERtcPstnImpl) {
        }
    }
}
