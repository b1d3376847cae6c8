/*
 * Runnable that performs one blocking data-report RPC for DataReporterImpl and publishes the
 * outcome in the static lastResult, which the waiting reportData loop polls.
 */
package rpc.report.client;

import app.util.text.StringUtils;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

class ReportUploadTask implements Runnable {

    final DataReportRequest request;
    final DataReporterImpl  owner;

    ReportUploadTask(DataReporterImpl owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReporterImpl.lastResult = owner.dataReportService.reportData(request);
        } catch (Throwable t) {
            // Errors still produce a non-null result, marked failed with the stack trace in
            // resultCode, so the waiting caller stops polling rather than running until the
            // timeout.
            DataReporterImpl.lastResult = new DataReportResult();
            DataReporterImpl.lastResult.success = false;
            DataReporterImpl.lastResult.resultCode = "static data rpc upload error, "
                                                     + StringUtils.stackTraceToString(t);
            new StringBuilder("rpc failed:").append(StringUtils.stackTraceToString(t));
        }
    }

}
