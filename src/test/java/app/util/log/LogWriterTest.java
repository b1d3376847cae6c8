package app.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import rpc.report.client.model.ReportRequestData;
import rpc.report.client.model.ReportResult;
import rpc.report.client.service.ReportService;

public class LogWriterTest {
    @Test
    public void linesAreAppendedAndTheFileIsRewrittenPast50Kb() throws Exception {
        Path dir = Files.createTempDirectory("logs");
        LogWriter.init(dir.toString(), "a.log", "app");
        LogWriter.log("started");
        LogWriter.logException(new IllegalStateException("broken"));
        String text = Files.readString(dir.resolve("a.log"));
        // Each line is prefixed with the tag given to init and a comma. An exception is logged as
        // its toString().
        assertTrue(text.startsWith("app, started\napp, java.lang.IllegalStateException: broken"));

        // A 50 KB line takes the file past its limit, so the next write starts the file over and
        // only "after" is left.
        char[] big = new char[50 * 1024];
        Arrays.fill(big, 'x');
        LogWriter.log(new String(big));
        LogWriter.log("after");
        assertEquals("app, after\n", Files.readString(dir.resolve("a.log")));
    }

    /** Reports with the given answer and records what it was asked. */
    private static ReportService reporter(boolean answer, List<String> asked) {
        return new ReportService() {
            @Override
            public ReportResult report(ReportRequestData data) {
                return null;
            }

            @Override
            public boolean collectLog(String logData) {
                asked.add(logData);
                return answer;
            }
        };
    }

    /**
     * Creates three dated logs and today's log, runs the cleaner and returns the names left,
     * sorted.
     */
    private static String[] cleanUp(boolean reported, List<String> asked) throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        // Today's log uses the same yyyyMMdd name, so it counts as current and is never reported
        // or deleted.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        for (String name : new String[]{"20200101.log", "20200102.log", "20200103.log", today}) {
            new File(dir, name).createNewFile();
        }
        new LogCleaner(dir.getPath(), reporter(reported, asked)).start();
        // The cleaner runs on its own thread. Wait up to 100 × 20 ms = 2 s for one file to remain
        // after a good report, or two after a failed one.
        for (int i = 0; i < 100 && dir.list().length > (reported ? 1 : 2); i++) {
            Thread.sleep(20);
        }
        String[] left = dir.list();
        Arrays.sort(left);
        return left;
    }

    @Test
    public void theNewestOlderLogIsReportedAndTheOlderOnesDeleted() throws Exception {
        List<String> asked = new ArrayList<>();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        assertEquals(Arrays.asList(today), Arrays.asList(cleanUp(true, asked)));
        // The report carries the file's name and a "type":"id" field.
        assertTrue(asked.get(0).contains("20200103.log") && asked.get(0).contains("\"type\":\"id\""));

        // A failed report keeps the reported log for the next run.
        assertEquals(Arrays.asList("20200103.log", today), Arrays.asList(cleanUp(false, asked)));
    }
}
