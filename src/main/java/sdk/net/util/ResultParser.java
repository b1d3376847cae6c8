/*
 * Parses semicolon-separated strings of the form key={value};key={value} into maps, or extracts a
 * single value by key. parseResult wraps parseMap, and when parsing throws it reports the error
 * and returns a canceled-status map.
 */
package sdk.net.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alipay.sdk.app.ResultStatus;
import com.alipay.sdk.app.statistic.StatReporter;
import app.pay.config.context.BizContext;

public class ResultParser {
    public static String extractBlock(String text, String key) {
        try {
            // The key goes into the regex unescaped and must start the text or follow ';'. For
            // example, "a={1};memo={ok}" with key "memo" gives "ok", and no match gives "?".
            Matcher matcher = Pattern.compile("(^|;)" + key + "=\\{([^}]*?)\\}").matcher(text);
            return matcher.find() ? matcher.group(2) : "?";
        } catch (Throwable th) {
            AppLogger.logException(th);
            return "?";
        }
    }

    private static Map<String, String> defaultResult() {
        ResultStatus status = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("resultStatus", Integer.toString(status.getCode()));
        hashMap.put("memo", status.getMemo());
        hashMap.put("result", "");
        return hashMap;
    }

    public static Map<String, String> parseResult(BizContext bizContext, String str) {
        // Built before parsing so it is ready as the fallback: the canceled status code and memo,
        // with an empty result.
        Map<String, String> defaultResult = defaultResult();
        try {
            return parseMap(str);
        } catch (Throwable th) {
            StatReporter.logError(bizContext, "biz", "FormatResultEx", th);
            return defaultResult;
        }
    }

    private static String extractValue(String segment, String key) {
        String prefix = key + "={";
        int indexOf = segment.indexOf(prefix);
        // For segment "memo={ok}" and key "memo", the prefix length is 6 and indexOf is 0, giving
        // substring(6, 8) = "ok".
        return segment.substring(prefix.length() + indexOf, segment.lastIndexOf("}"));
    }

    public static Map<String, String> parseMap(String str) {
        String[] split = str.split(";");
        Map<String, String> hashMap = new HashMap<>();
        for (String segment : split) {
            // A segment without "={" makes indexOf return -1 and substring throw, which
            // parseResult catches.
            String key = segment.substring(0, segment.indexOf("={"));
            hashMap.put(key, extractValue(segment, key));
        }
        return hashMap;
    }
}
