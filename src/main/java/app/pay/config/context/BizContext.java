package app.pay.config.context;

import com.alipay.sdk.app.statistic.StatInfo;

import android.content.Context;

/**
 * One use of the payment library: its statistics and the application context. The newest one is
 * the current one.
 */
public class BizContext {
    private static BizContext current;
    public final StatInfo statInfo;

    public BizContext(Context context) {
        Context appContext = context.getApplicationContext();
        AppHolder.get().setContext(appContext);
        this.statInfo = new StatInfo(appContext);
        current = this;
    }

    public static BizContext current() {
        return current;
    }
}
