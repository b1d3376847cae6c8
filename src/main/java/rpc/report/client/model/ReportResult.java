/*
 * Report reply fields plus derived views: a numeric status, an enabled flag and a value with a
 * default.
 */
package rpc.report.client.model;

import app.util.text.StringUtils;

/**
 * 数据回复
 */
public class ReportResult extends ReportResultBase {
    public String code;
    public String title;
    public String tip;
    public String subject;
    public String detail;// 可选项

    public String fingerprint;
    public String flag;
    public String extraInfo = "";// 扩展信息
    public String value;

    /**
     * Success with blank detail gives 2 and success with detail gives 1; a failure gives 3 only
     * when message is APPKEY_ERROR, otherwise 2.
     */
    public int getStatus() {
        int ret;
        if (success) {
            if (StringUtils.isBlank(detail)) {
                ret = 2;// 检测通过
            } else {
                ret = 1;// 异常
            }
        } else if ("APPKEY_ERROR".equals(message)) {
            ret = 3;// appKey 错误
        } else {
            ret = 2;// 服务报错
        }
        return ret;
    }

    public boolean isEnabled() {
        return "1".equals(flag);
    }

    public String getValue() {
        // A null value is reported as "0".
        return value == null ? "0" : value;
    }

}
