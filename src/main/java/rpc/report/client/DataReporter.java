/*
 * Client-side contract for uploading report data and collecting log text, answering with the
 * server result or a success flag.
 */
package rpc.report.client;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * 数据上传埋点的手机端客户端api
 */
public interface DataReporter {

    public abstract DataReportResult reportData(DataReportRequest req) throws InterruptedException;

    public abstract boolean collectLog(String logData) throws JSONException;
}
