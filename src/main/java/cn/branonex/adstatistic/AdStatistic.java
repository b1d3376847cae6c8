package cn.branonex.adstatistic;

import cn.branonex.adstatistic.sender.AdEventSender;
import cn.branonex.adstatistic.utils.AdUploadState;

import android.app.Application;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AdStatistic {
    public static final AdStatistic INSTANCE = new AdStatistic();
    /**
     * Until a setter replaces it, this provider returns null, so readers get a null device id; the
     * app name, latitude and longitude providers below behave the same way.
     */
    private static Function0<String> deviceIdProvider = new Function0<String>() {
        @Override
        public String invoke() {
            return null;
        }
    };
    private static Function0<String> appNameProvider = new Function0<String>() {
        @Override
        public String invoke() {
            return null;
        }
    };
    private static Function0<String> latitudeProvider = new Function0<String>() {
        @Override
        public String invoke() {
            return null;
        }
    };
    private static Function0<String> longitudeProvider = new Function0<String>() {
        @Override
        public String invoke() {
            return null;
        }
    };
    private static boolean adEnabled = true;
    /**
     * Defaults to true until replaced; a caller that never sets it is treated as showing ads.
     */
    private static Function0<Boolean> shouldShowAd = new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return true;
        }
    };

    /**
     * These start null and their setters accept null, unlike the four providers above, so readers
     * must check before invoking.
     */
    private static Function0<Unit> adCallback;

    private static Function0<Unit> adClickHandler;
    private static Function0<String> userIdProvider;
    private static boolean debugMode;
    private static String extraInfo;
    private static AdStatisticConfig config;
    private static boolean testMode;

    private AdStatistic() {
    }

    /** Get ad click handler. */
    public final Function0<Unit> getAdClickHandler() {
        return adClickHandler;
    }

    /** Get the application, throws if not initialised. */
    public final Application getApplication() {
        Application application;
        // Reading the field once into a local keeps the null check and the return working on the
        // same reference.
        AdStatisticConfig tmpConfig = config;
        if (tmpConfig != null && (application = tmpConfig.getApplication()) != null) {
            return application;
        }
        // Reached only when init has not run, since init rejects a null config and the config
        // itself rejects a null application.
        throw new NullPointerException("you should init AdStatistic!");
    }

    /** Get config, throws if not initialised. */
    public final AdStatisticConfig getConfig() {
        AdStatisticConfig tmpConfig = config;
        Objects.requireNonNull(tmpConfig, "you should init AdStatistic!");
        return tmpConfig;
    }

    /** Get user id provider. */
    public final Function0<String> getUserIdProvider() {
        return userIdProvider;
    }

    /** Get whether ad statistics are enabled. */
    public final boolean isAdEnabled() {
        return adEnabled;
    }

    /** Get device id provider. */
    public final Function0<String> getDeviceIdProvider() {
        return deviceIdProvider;
    }

    /** Get extra info. */
    public final String getExtraInfo() {
        return extraInfo;
    }

    /** Get longitude provider. */
    public final Function0<String> getLongitudeProvider() {
        return longitudeProvider;
    }

    /** Get latitude provider. */
    public final Function0<String> getLatitudeProvider() {
        return latitudeProvider;
    }

    /** Get app name provider. */
    public final Function0<String> getAppNameProvider() {
        return appNameProvider;
    }

    /** Get ad callback. */
    public final Function0<Unit> getAdCallback() {
        return adCallback;
    }

    /** Get whether ads should be shown. */
    public final Function0<Boolean> getShouldShowAd() {
        return shouldShowAd;
    }

    /** Get whether the debug mode is open. */
    public final boolean isDebugMode() {
        return debugMode;
    }

    /** Stores the config, restarts the delayed task, saves the default ad config if none is saved and starts the sender. */
    public final void init(AdStatisticConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Stored before the following steps so that anything they reach through getConfig or
        // getApplication finds the new config.
        AdStatistic.config = config;

        // Each call moves the scheduled task to 30 seconds from now, so calling init twice
        // postpones the task instead of queueing it twice.
        MainThreadScheduler.INSTANCE.scheduleDelayedTask();

        String savedAdConfig = AdUploadState.INSTANCE.getSavedAdConfig();
        // Null, empty and whitespace-only saved values are all replaced by the default; any other
        // saved value is kept, so the default applies only when nothing usable is stored.
        if (savedAdConfig == null || StringsKt.isBlank(savedAdConfig)) {
            AdUploadState.INSTANCE.saveAdConfig(config.getDefaultAdConfig());
        }

        // The sender starts last, after the config and saved ad config are in place.
        AdEventSender.INSTANCE.start();
    }

    /** Get whether the test mode is open. */
    public final boolean isTestMode() {
        return testMode;
    }

    /** Set user id provider. */
    public final void setUserIdProvider(Function0<String> userIdProvider) {
        AdStatistic.userIdProvider = userIdProvider;
    }

    /** Set extra info. */
    public final void setExtraInfo(String info) {
        extraInfo = info;
    }

    /** Set whether the debug mode is open. */
    public final void setDebugMode(boolean open) {
        debugMode = open;
    }

    /** Set device id provider. */
    public final void setDeviceIdProvider(Function0<String> provider) {
        // Null is rejected here with a Kotlin null-parameter exception, so this provider is never
        // null once set; the latitude, longitude and app name setters follow the same rule.
        Intrinsics.checkNotNullParameter(provider, "<set-?>");
        deviceIdProvider = provider;
    }

    /** Set ad callback. */
    public final void setAdCallback(Function0<Unit> callback) {
        adCallback = callback;
    }

    /** Set latitude provider. */
    public final void setLatitudeProvider(Function0<String> provider) {
        Intrinsics.checkNotNullParameter(provider, "<set-?>");
        latitudeProvider = provider;
    }

    /** Set longitude provider. */
    public final void setLongitudeProvider(Function0<String> provider) {
        Intrinsics.checkNotNullParameter(provider, "<set-?>");
        longitudeProvider = provider;
    }

    /** Set app name provider. */
    public final void setAppNameProvider(Function0<String> provider) {
        Intrinsics.checkNotNullParameter(provider, "<set-?>");
        appNameProvider = provider;
    }

    /** Set whether the test mode is open. */
    public final void setTestMode(boolean open) {
        testMode = open;
    }
}
