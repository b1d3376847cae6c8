/*
 * Formats messages as "[tag][message]", optionally adds a stack trace, and passes the line to one
 * static LogWriter sink with a fixed SDK label and the time in front. All five level methods
 * produce identical text, so the level is not recorded. Messages are dropped while the sink is
 * null, and any failure inside the sink is swallowed.
 */
package sdk.net.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import letter.callback.LogWriter;

public class AppLogger {
    private static LogWriter logSink;

    private static void log(String str) {
        try {
            LogWriter writer = logSink;
            if (writer != null) {
                // The time uses a 12-hour clock with no AM/PM marker, so 15:04:05.006 appears as
                // 03:04:05.006.
                writer.onMessage(String.format("[AlipaySDK] %s %s",
                        new SimpleDateFormat("hh:mm:ss.SSS", Locale.getDefault()).format(new Date()), str));
            }
        } catch (Throwable unused) {
        }
    }

    private static String stackTraceOf(Throwable th) {
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }

    private static String format(String tag, String message) {
        // Null parts become empty, so format(null, "x") gives "[][x]".
        if (tag == null) {
            tag = "";
        }
        if (message == null) {
            message = "";
        }
        return String.format("[%s][%s]", tag, message);
    }

    public static void info(String tag, String message) {
        log(format(tag, message));
    }

    public static void warn(String tag, String message) {
        log(format(tag, message));
    }

    /**
     * th must be non-null, because stackTraceOf dereferences it here, outside the try block in
     * log.
     */
    public static void error(String tag, String message, Throwable th) {
        log(format(tag, message) + " " + stackTraceOf(th));
    }

    public static void debug(String tag, String message) {
        log(format(tag, message));
    }

    public static void verbose(String tag, String message) {
        log(format(tag, message));
    }

    public static void logException(Throwable th) {
        if (th != null) {
            try {
                log(stackTraceOf(th));
            } catch (Throwable unused) {
            }
        }
    }
}
