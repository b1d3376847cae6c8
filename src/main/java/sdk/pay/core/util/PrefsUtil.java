package sdk.pay.core.util;

import app.pay.config.context.BizContext;
import app.util.prefs.PrefsAccess;

import android.content.Context;

import java.util.Collections;

/**
 * The payment library's own preferences ("alipay_cashier"). Without a context nothing is stored
 * and the default is read.
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "alipay_cashier";

    public static void putString(BizContext bizContext, Context context, String key, String value) {
        // A value put without a context is lost; a later read with a context will not see it.
        if (context == null) {
            return;
        }
        PrefsAccess.putStrings(context, PREFS_NAME, Collections.singletonMap(key, value));
    }

    public static String getString(BizContext bizContext, Context context, String key, String defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        // The same file name on write and read; a different name would read another preferences
        // file.
        return PrefsAccess.getString(context, PREFS_NAME, key, defaultValue);
    }
}
