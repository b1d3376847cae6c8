/*
 * Plain field holder for a report request built on the device, converted before it is sent over
 * RPC.
 */
package rpc.report.client.model;

import java.util.Map;

/**
 * 
 * 手机端定义的请求数据对象
 * 
 */
public class ReportRequestData {
    public String              bizCode;
    public String              logType;
    public String              deviceId;
    public String              appId;
    public Map<String, String> extras;
    public String              timestamp;
    public String              content;
}
