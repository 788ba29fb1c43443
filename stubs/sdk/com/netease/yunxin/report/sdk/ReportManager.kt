// Stands in for the NERTC call kit's event-report manager: nothing is reported from here, so its queued tasks have nothing to do.
package com.netease.yunxin.report.sdk

class ReportManager {
    companion object {
        @JvmStatic
        fun OooO00o(manager: ReportManager?, event: String?) {
        }

        @JvmStatic

        fun OooO0Oo(manager: ReportManager) {
        }
    }
}
