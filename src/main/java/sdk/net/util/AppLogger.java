package sdk.net.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import letter.callback.LogWriter;

public class AppLogger {
    private static LogWriter logSink;

    /**
     * Silently drops messages when no sink is set and swallows sink errors so logging never
     * throws.
     */
    private static void log(String str) {
        try {
            LogWriter writer = logSink;
            if (writer != null) {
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

    /**
     * Null parts become empty, e.g. ("tag", null) gives "[tag][]".
     */
    private static String format2(String str, String str2) {
        Object[] objArr = new Object[2];
        if (str == null) {
            str = "";
        }
        objArr[0] = str;
        if (str2 == null) {
            str2 = "";
        }
        objArr[1] = str2;
        return String.format("[%s][%s]", objArr);
    }

    public static void info(String str, String str2) {
        log(format2(str, str2));
    }

    public static void warn(String str, String str2) {
        log(format2(str, str2));
    }

    /**
     * th must be non-null; stackTraceOf dereferences it.
     */
    public static void error(String str, String str2, Throwable th) {
        log(format2(str, str2) + " " + stackTraceOf(th));
    }

    public static void debug(String str, String str2) {
        log(format2(str, str2));
    }

    public static void verbose(String str, String str2) {
        log(format2(str, str2));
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
