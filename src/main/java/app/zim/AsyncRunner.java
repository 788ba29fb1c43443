/*
 * Runs one of two jobs chosen by type, using untyped first and second values. Type 0 expects a
 * ResultHolder wrapping a VerifyResult plus a possibly null ZIMResponse: it copies the response
 * code and reason into the result data, or marks the result as failed with a fixed message, then
 * hands it to ResultDispatcher. Every other type expects a DataReporter and a DataReportRequest,
 * and stores the RPC outcome in the static DataReporter.lastResult.
 */
package app.zim;

import dispatch.ResultDispatcher;

import report.DataReporter;

import com.alipay.face.api.ZIMResponse;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import java.io.PrintWriter;
import java.io.StringWriter;

import face.ResultHolder;

import verify.VerifyResult;

public final class AsyncRunner implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public AsyncRunner(int type, Object first, Object second) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object first = this.first;
        Object second = this.second;
        // Type 0 delivers a verification response; any other type uploads a data report
        switch (type) {
            case 0:
                {
                    // A value of the wrong type here throws ClassCastException, because the casts
                    // are unchecked.
                    ZIMResponse response = (ZIMResponse) second;
                    if (response != null) {
                        ResultHolder holder = (ResultHolder) first;
                        ((VerifyResult) holder.result).data.put("code", Integer.valueOf(response.code));
                        ((VerifyResult) holder.result).data.put("reason", response.reason);
                    } else {
                        ResultHolder holder = (ResultHolder) first;
                        ((VerifyResult) holder.result).data.put("success", Boolean.FALSE);
                        ((VerifyResult) holder.result).data.put("errorMessage", "\u6838\u8eab\u5931\u8d25");
                    }
                    // Reached on both branches, so the result is delivered whether or not a
                    // response arrived.
                    ResultDispatcher.instance.deliver((VerifyResult) ((ResultHolder) first).result);
                    return;
                }
            default:
                try {
                    // lastResult is static and shared by every runner, so with concurrent uploads
                    // the one that finishes last wins.
                    DataReporter.lastResult = ((DataReporter) first).rpc.reportData((DataReportRequest) second);
                } catch (Throwable e) {
                    DataReportResult result = new DataReportResult();
                    DataReporter.lastResult = result;
                    result.success = false;
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    // The text becomes "static data rpc upload error, " followed by the full
                    // printed stack trace, for example one that starts with the exception class
                    // name.
                    result.resultCode = "static data rpc upload error, " + writer.toString();
                    StringWriter writer1 = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer1));
                    writer1.toString();
                }
                return;
        }
    }
}
