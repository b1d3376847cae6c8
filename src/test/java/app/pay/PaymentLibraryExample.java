package app.pay;

import android.content.Context;

import app.bridge.call.BridgeCall;
import app.pay.config.constants.UrlConstants;
import app.pay.config.context.BizContext;
import app.pay.config.dynamic.DynamicConfig;
import app.pay.json.collection.SetJsonConverter;
import app.util.log.LogCleaner;
import app.util.log.LogWriter;
import app.util.prefs.PreferenceStore;
import com.alipay.apmobilesecuritysdk.token.ApdidTokenCache;
import com.alipay.sdk.app.ClientIdentity;
import com.alipay.sdk.app.statistic.StatReporter;
import letter.model.Letter;
import letter.model.LetterCodec;
import rpc.report.client.DataReporterFactory;
import rpc.report.client.model.ReportRequestData;
import rpc.report.client.service.ReportService;
import sdk.net.util.DeviceInfo;
import sdk.net.util.GatewayConfig;
import sdk.net.util.JsonUtil;
import sdk.net.util.ResultParser;

import org.json.JSONObject;
import org.json.alipay.a;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.Set;

import stubs.server.StubServer;

/**
 * README's example: calls each job of the payment library against the server stand-in and prints
 * what came back. Not part of the test run: surefire picks it up only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentLibraryExample {
    /**
     * Public so that getField finds it. Its generic type tells the converter to build a set of
     * strings.
     */
    public Set<String> tags;

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.fromProject();
        // The server must run before any call below.
        server.start();
        UrlConstants.publicKey = server.publicKey(); // Letters go under the stand-in's own key
        // The finally stops the server even when a step throws.
        try {
            Context context = RuntimeEnvironment.getApplication();
            BizContext biz = new BizContext(context);
            // 1. statistics, 2. remote switches (both travel as encrypted Letters, 3.)
            StatReporter.logInfo(biz, "example", "start");
            StatReporter.recordAndSend(context, biz, "example_start", null);
            DynamicConfig.getInstance().fetchConfigAsync(biz, context);
            // Encodes without sending, with the same compression flag BaseRequest passes, and
            // prints the envelope's size.
            System.out.println("envelope: " + new LetterCodec(true).encode(new Letter("{}", "body"), true, "seed").getPayload().length + " bytes");
            // 4. result parsing, 5. gateway choice, 6. device facts
            System.out.println("result: " + ResultParser.parseResult(biz, "resultStatus={9000};memo={};result={ok}"));
            System.out.println("gateway: " + GatewayConfig.getGatewayUrl(context));
            System.out.println("device: " + DeviceInfo.getInstance(context).getMacAddress() + " "
                    + DeviceInfo.getNetworkType(context) + " " + DeviceInfo.getLocale(context));
            // 7. data report and log RPC
            ReportService reports = DataReporterFactory.createReportService(context, "example-app-key");
            ReportRequestData data = new ReportRequestData();
            data.bizCode = "example";
            System.out.println("report status: " + reports.report(data).getStatus() + ", log collected: " + reports.collectLog("a log line"));
            // 8. log files, reported and cleaned up through the same service
            String logDir = Files.createTempDirectory("paylogs").toString();
            LogWriter.init(logDir, "20200101.log", "example");
            LogWriter.log("a line in the log file");
            // The cleaner gets the same service, so its reports also reach the stub server.
            new LogCleaner(logDir, reports).start();
            // 9. encrypted local storage, 10. the device-token cache
            PreferenceStore.putValue(context, "example_secure", "token", "t-1");
            System.out.println("stored: " + PreferenceStore.getValue(context, "example_secure", "token"));
            ApdidTokenCache.putCachedToken("example", "t-1");
            System.out.println("cached token: " + ApdidTokenCache.getCachedToken("example") + ", fresh: " + ApdidTokenCache.isTokenFresh(context, "example"));
            // 11. client id, bridge command, JSON helpers
            ClientIdentity.setClientId("client-1");
            BridgeCall.execute(BridgeCall.parse(new JSONObject("{\"name\":\"js://update('', 'k', 'v')\"}")).get(0));
            System.out.println("merged: " + JsonUtil.merge(new JSONObject("{\"a\":1}"), new JSONObject("{\"b\":2}")));
            // The duplicate "x" collapses, leaving two elements.
            System.out.println("set: " + new SetJsonConverter().convert(new a("[\"x\",\"y\",\"x\"]"), getClass().getField("tags").getGenericType()));

            // Waits for the asynchronous fetch of step 2. Without the wait, the timeout printed
            // can be the one from before the fetch.
            Thread.sleep(2000);
            System.out.println("timeout from the config Letter: " + DynamicConfig.getInstance().getTimeout());
        } finally {
            server.stop();
        }
    }
}
