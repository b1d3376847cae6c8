/*
 * Stand-in for the data-report service's result model (com.alipay.tscenter, not served).
 */
package com.alipay.tscenter.biz.rpc.report.general.model;

public class DataReportResult {
    public boolean success;
    public String resultCode;
    public String code;
    public String title;
    public String tip;
    public String subject;
    public String detail;
    public String fingerprint;
    public String flag;
    public String extraInfo;
    public String value;
}
