/*
 * Stand-in for the data-report service's request model (com.alipay.tscenter, not served).
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

import java.util.Map;

public class DataReportRequest {
    public String bizCode;
    public String logType;
    public String deviceId;
    public String appId;
    public Map<String, String> extras;
    public String timestamp;
    public String content;
}
