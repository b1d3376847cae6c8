/*
 * Wraps the shared DataReporter so callers can work with device-side models. report converts the
 * request, blocks in the reporter until the server answers or the wait ends, and converts the
 * reply back; collectLog is passed straight through. The reporter lives in a static field set by
 * the first getInstance call, which must come before report or collectLog.
 */
package rpc.report.client.service;

import rpc.report.client.DataReporter;
import rpc.report.client.DataReporterFactory;
import rpc.report.client.model.ReportModelConverter;
import rpc.report.client.model.ReportRequestData;
import rpc.report.client.model.ReportResult;

import android.content.Context;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 封装数据上报与日志采集接口
 */
public class ReportServiceImpl implements ReportService {

    private static ReportService instance = null;
    private static DataReporter  reporter = null;

    public static ReportService getInstance(Context ctx, String appKey) {
        if (ctx == null) {
            return null;
        }
        // Later calls return the existing instance and ignore their appKey.
        if (instance == null) {
            reporter = DataReporterFactory.createDataReporter(ctx, appKey);
            instance = new ReportServiceImpl();
        }
        return instance;
    }

    @Override
    public ReportResult report(ReportRequestData reportData) throws InterruptedException {
        DataReportRequest req = ReportModelConverter.toDataReportRequest(reportData);
        DataReportResult result = reporter.reportData(req);
        return ReportModelConverter.toReportResult(result);
    }

    @Override
    public boolean collectLog(String logData) throws JSONException {
        return reporter.collectLog(logData);
    }

}
