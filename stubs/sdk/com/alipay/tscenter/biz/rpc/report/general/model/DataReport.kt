// Stand-in for Alipay tscenter's data-report RPC models: the request and the result of one upload.
package com.alipay.tscenter.biz.rpc.report.general.model

class DataReportRequest

class DataReportResult {
    @JvmField var success = false
    @JvmField var resultCode: String? = null
}
