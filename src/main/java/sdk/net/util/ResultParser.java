package sdk.net.util;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alipay.sdk.app.ResultStatus;
import com.alipay.sdk.app.statistic.StatReporter;
import app.pay.config.context.BizContext;

public class ResultParser {
    /**
     * Finds key={value} at the start or after a semicolon and returns the value, or "?" when
     * absent. The key is inserted as a regex, so metacharacters in it change the match.
     */
    public static String extractBlock(String str, String str2) {
        String str3 = "?";
        try {
            Matcher matcher = Pattern.compile("(^|;)" + str2 + "=\\{([^}]*?)\\}").matcher(str);
            return matcher.find() ? matcher.group(2) : str3;
        } catch (Throwable th) {
            AppLogger.logException(th);
            return str3;
        }
    }

    /**
     * Fallback map reporting the CANCELED status with an empty result.
     */
    private static Map<String, String> defaultResult() {
        ResultStatus fromCode = ResultStatus.fromCode(ResultStatus.CANCELED.getCode());
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("resultStatus", Integer.toString(fromCode.getCode()));
        hashMap.put("memo", fromCode.getMemo());
        hashMap.put("result", "");
        return hashMap;
    }

    public static Map<String, String> parseResult(BizContext bizContext, String str) {
        Map<String, String> defaultResult = defaultResult();
        try {
            // Any malformed segment throws inside parseMap, and the whole input then maps to the
            // canceled default.
            return parseMap(str);
        } catch (Throwable th) {
            StatReporter.logError(bizContext, "biz", "FormatResultEx", th);
            return defaultResult;
        }
    }

    private static String extractValue(String str, String str2) {
        String str3 = str2 + "={";
        int indexOf = str.indexOf(str3);
        // Uses the last closing brace in the segment, so values may contain nested braces.
        return str.substring(str3.length() + indexOf, str.lastIndexOf("}"));
    }

    /**
     * Expects "key={value};key={value}"; a semicolon inside a value splits it wrongly and a
     * segment without "={" throws.
     */
    public static Map<String, String> parseMap(String str) {
        String[] split = str.split(";");
        Map<String, String> hashMap = new HashMap<>();
        for (String str2 : split) {
            String substring = str2.substring(0, str2.indexOf("={"));
            hashMap.put(substring, extractValue(str2, substring));
        }
        return hashMap;
    }
}
