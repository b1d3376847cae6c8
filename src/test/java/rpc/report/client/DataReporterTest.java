package rpc.report.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import rpc.report.client.model.ReportRequestData;
import rpc.report.client.model.ReportResult;
import rpc.report.client.service.ReportService;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataReporterTest {
    @Test
    public void reportAndLogGoThroughTheRpcGatewayAndAFailedCallGivesAFailedResult() throws Exception {
        Path data = Files.createTempDirectory("rpc");
        // The answer file is chosen by the path and the RPC operation.
        Files.writeString(data.resolve("mgw.htm_DataReportService.reportData.json"), "{\"success\":true,\"resultCode\":\"\",\"flag\":\"1\",\"detail\":\"risk\"}");
        Files.writeString(data.resolve("mgw.htm_BugTrackMessageService.logCollect.json"), "{\"success\":true}");
        StubServer server = new StubServer(data);
        server.start();
        try {
            ReportService service = DataReporterFactory.createReportService(RuntimeEnvironment.getApplication(), "key1");
            ReportRequestData request = new ReportRequestData();
            request.bizCode = "pay";
            request.content = "hello";
            ReportResult result = service.report(request);
            assertTrue(result.success);
            assertTrue(result.isEnabled());
            // Flag "1" reads as enabled with status 1.
            assertEquals(1, result.getStatus());
            assertTrue(service.collectLog("a log line"));
            // A blank log line is refused without a call, so only two calls reach /mgw.htm.
            assertFalse(service.collectLog(" "));
            List<StubServer.Recorded> calls = server.requests.stream().filter(r -> r.path.equals("/mgw.htm")).collect(Collectors.toList());
            assertEquals(2, calls.size());
            assertTrue(calls.get(0).body.contains("\"bizCode\":\"pay\""));

            // Without its answer file the call fails. The failure comes back as a result with a
            // message, not as an exception.
            Files.delete(data.resolve("mgw.htm_DataReportService.reportData.json"));
            ReportResult failed = service.report(request);
            assertFalse(failed.success);
            assertTrue(failed.message.startsWith("static data rpc upload error"));
        } finally {
            server.stop();
        }
    }
}
