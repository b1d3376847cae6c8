/*
 * Device-facing report API: it sends request data and waits for the result, or uploads log text
 * and returns whether that succeeded.
 */
package rpc.report.client.service;

import rpc.report.client.model.ReportRequestData;
import rpc.report.client.model.ReportResult;

import org.json.JSONException;

public interface ReportService {
    public abstract ReportResult report(ReportRequestData data) throws InterruptedException;

    /**
     * 采集运行时数据
     */
    public abstract boolean collectLog(String logData) throws JSONException;
}
