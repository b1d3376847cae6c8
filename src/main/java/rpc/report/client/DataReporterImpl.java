/*
 * Sends report requests and gzip-packed log text through RPC service proxies built once per
 * process. reportData starts a ReportUploadTask thread and then polls the static lastResult that
 * the task fills, so the caller blocks until an answer arrives or the wait runs out. collectLog
 * calls the log service directly and reads the success flag from its JSON reply.
 */
package rpc.report.client;

import app.util.text.StringUtils;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传接口能力
 */
public class DataReporterImpl implements DataReporter {

    private w            rpcClient         = null;

    /**
     * Process-wide instance, created by the first getInstance call; that call's context and appKey
     * are the only ones used.
     */
    private static DataReporterImpl instance = null;
    private BugTrackMessageService       bugTrackService = null;
    DataReportService            dataReportService = null;

    private DataReporterImpl(Context ctx, String appKey) {
        aa setting = new aa();
        setting.a(appKey);
        rpcClient = new h(ctx);
        bugTrackService = rpcClient.a(BugTrackMessageService.class, setting);
        dataReportService = rpcClient.a(DataReportService.class, setting);
    }

    /**
     * 单例模式
     */
    public static synchronized DataReporterImpl getInstance(Context ctx, String appKey) {
        if (instance == null) {
            instance = new DataReporterImpl(ctx, appKey);
        }
        return instance;
    }

    /**
     * 同步等待上报完成
     */
    @Override
    public synchronized DataReportResult reportData(DataReportRequest req) throws InterruptedException {
        if (req == null) {
            return null;
        }
        if (dataReportService != null) {
            // Cleared before the task starts so that the loop below waits for this call's answer
            // and not an earlier one.
            lastResult = null;
            new Thread(new ReportUploadTask(this, req)).start();
            // Budget in milliseconds is 50 * 6000 = 300000, lowered by 50 after each 50 ms sleep,
            // so polling lasts about 300 s (6001 polls, ending at -50); on timeout null is
            // returned.
            int retry = 50 * 6000;//最多等待五分钟
            while (lastResult == null && retry >= 0) {
                Thread.sleep(50);
                retry -= 50;
            }
        }
        return lastResult;
    }

    /**
     * The upload thread writes this and the polling loop reads it; volatile so the loop sees the
     * write.
     */
    static volatile DataReportResult lastResult = null;

    @Override
    public boolean collectLog(String logData) throws JSONException {
        //如果参数为空,则不做进行检测上传
        if (StringUtils.isBlank(logData)) {
            return false;
        }
        //上传成功
        boolean ret = false;
        if (bugTrackService != null) {
            String jsonStr = null;
            try {
                // Any failure of the call is swallowed, leaving jsonStr null so the method returns
                // false.
                jsonStr = bugTrackService.logCollect(StringUtils.gzipEncodeWithLength(logData));
            } catch (Throwable t) {
            }
            if (!StringUtils.isBlank(jsonStr)) {
                JSONObject json = new JSONObject(jsonStr);
                ret = (Boolean) json.get("success");
            }
        }

        return ret;
    }
}
