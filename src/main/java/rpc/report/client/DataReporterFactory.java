/*
 * Static entry points that return the shared reporter or report service for a context; a null
 * context yields null, and because both targets are singletons only the first appKey passed has
 * any effect.
 */
package rpc.report.client;

import rpc.report.client.service.ReportService;
import rpc.report.client.service.ReportServiceImpl;

import android.content.Context;

/**
 * 提供初始化方法
 */
public class DataReporterFactory {
    public static DataReporter createDataReporter(Context ctx, String appKey) {
        if (ctx == null) {
            return null;
        }
        return DataReporterImpl.getInstance(ctx, appKey);
    }

    public static String getDefaultAppKey() {
        return null;
    }

    public static ReportService createReportService(Context ctx, String appKey) {
        if (ctx == null) {
            return null;
        }
        return ReportServiceImpl.getInstance(ctx, appKey);
    }
}
