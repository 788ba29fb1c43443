// Stands in for the NERTC SDK's engine implementation: no native engine here, so its queued tasks have nothing to do.
package com.netease.lava.nertc.impl

import com.netease.lava.api.model.RTCAudioProcessingParam

class NERtcImpl {
    companion object {
        @JvmStatic
        fun OooO(engine: NERtcImpl, value: Int) {
        }

        @JvmStatic
        fun OooO0Oo(engine: NERtcImpl?, param: RTCAudioProcessingParam?) {
        }

        @JvmStatic
        fun OooOO0(engine: NERtcImpl, value: Int) {
        }

        @JvmStatic
        fun OooOO0O(engine: NERtcImpl, value: Int) {
        }
    }
}
