package app.trace.config;

import android.content.Context;

/**
 * The install trace's settings: the context it reads the device from. Tracing is enabled once
 * the app's start has handed the context in.
 */
public class SdkConfig {
    private static volatile SdkConfig instance;
    private Context context;

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return context != null;
    }
}
