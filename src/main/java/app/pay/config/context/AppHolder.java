package app.pay.config.context;

import android.content.Context;

/**
 * The payment library's application context, set when a {@link BizContext} is created.
 */
public final class AppHolder {
    private static final AppHolder instance = new AppHolder();
    private Context context;

    public static AppHolder get() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    void setContext(Context context) {
        this.context = context;
    }
}
