/*
 * Stand-in for the security data-report RPC service (com.alipay.tscenter, not served): the
 * interface the RPC client turns into calls of the gateway.
 */
package com.alipay.tscenter.biz.rpc.report.general;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

public interface DataReportService {
    DataReportResult reportData(DataReportRequest request);
}
