package cn.branonex.adstatistic.report;

import cn.branonex.adstatistic.AdStatistic;
import cn.branonex.adstatistic.sender.AdEventSender;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends an ad action (its name) to the statistics server as one AdAction record.
 */
public final class AdActionReporter {
    public static final AdActionReporter INSTANCE = new AdActionReporter();

    private AdActionReporter() {
    }

    public final void onAction(String action) {
        AdStatistic statistic = AdStatistic.INSTANCE;
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("event", "AdAction");
        event.put("action", action);
        event.put("time", System.currentTimeMillis());
        event.put("deviceId", statistic.getDeviceIdProvider().invoke());
        event.put("packageName", statistic.getApplication().getPackageName());
        AdEventSender.INSTANCE.send(new Gson().toJson(event));
    }
}
