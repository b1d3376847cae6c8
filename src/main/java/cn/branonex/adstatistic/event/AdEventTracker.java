package cn.branonex.adstatistic.event;

import cn.branonex.adstatistic.AdStatistic;
import cn.branonex.adstatistic.AdStatisticConfig;
import cn.branonex.adstatistic.model.AdEventType;
import cn.branonex.adstatistic.sender.AdEventSender;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function0;

/**
 * Turns a tracked event into one statistics record (the providers' values at this moment and the
 * app's config) and hands it to the sender.
 */
public final class AdEventTracker {
    public static final AdEventTracker instance = new AdEventTracker();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private AdEventTracker() {
    }

    public final void track(AdEventType type) {
        AdStatistic statistic = AdStatistic.INSTANCE;
        AdStatisticConfig config = statistic.getConfig();
        Map<String, Object> app = new LinkedHashMap<>();
        app.put("packageName", config.getApplication().getPackageName());
        app.put("appName", config.getAppName());
        app.put("channel", config.getAppChannel());
        app.put("cityCode", config.getCityCode());
        app.put("latitude", config.getLatitude());
        app.put("longitude", config.getLongitude());

        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", type.name());
        event.put("time", System.currentTimeMillis());
        event.put("deviceId", statistic.getDeviceIdProvider().invoke());
        event.put("appName", statistic.getAppNameProvider().invoke());
        event.put("latitude", statistic.getLatitudeProvider().invoke());
        event.put("longitude", statistic.getLongitudeProvider().invoke());
        Function0<String> userIdProvider = statistic.getUserIdProvider();
        event.put("userId", userIdProvider == null ? null : userIdProvider.invoke());
        event.put("extraInfo", statistic.getExtraInfo());
        event.put("app", app);
        AdEventSender.INSTANCE.send(gson.toJson(event));
    }
}
