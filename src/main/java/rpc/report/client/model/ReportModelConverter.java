package rpc.report.client.model;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * Between the client's models and the report service's: field by field. A null request stays
 * null; a null result gives a failed ReportResult.
 */
public class ReportModelConverter {
    public static DataReportRequest toDataReportRequest(ReportRequestData data) {
        // A null input returns null, and callers must check before sending it.
        if (data == null) {
            return null;
        }
        DataReportRequest request = new DataReportRequest();
        request.bizCode = data.bizCode;
        request.logType = data.logType;
        request.deviceId = data.deviceId;
        request.appId = data.appId;
        request.extras = data.extras;
        request.timestamp = data.timestamp;
        request.content = data.content;
        return request;
    }

    public static ReportResult toReportResult(DataReportResult result) {
        // Built before the null check, so a null result still gives a ReportResult, with its
        // fields left at their defaults.
        ReportResult reportResult = new ReportResult();
        if (result == null) {
            return reportResult;
        }
        reportResult.success = result.success;
        // The service's resultCode lands in message; code is copied from code.
        reportResult.message = result.resultCode;
        reportResult.code = result.code;
        reportResult.title = result.title;
        reportResult.tip = result.tip;
        reportResult.subject = result.subject;
        reportResult.detail = result.detail;
        reportResult.fingerprint = result.fingerprint;
        reportResult.flag = result.flag;
        reportResult.extraInfo = result.extraInfo;
        reportResult.value = result.value;
        return reportResult;
    }
}
