// Stands in for the NERTC call kit's event report: nothing is reported from here, so its queued tasks have nothing to do.
package com.netease.yunxin.report.sdk.report

class AbsEventReport {
    companion object {
        @JvmStatic
        fun OooO00o(report: AbsEventReport) {
        }

        @JvmStatic

        fun OooO0OO(report: AbsEventReport) {
        }
    }
}
