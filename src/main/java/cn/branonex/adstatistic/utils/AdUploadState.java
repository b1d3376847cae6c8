package cn.branonex.adstatistic.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.adstatistic.AdStatistic;

/**
 * What the ad statistics keep between runs: the saved ad config (ad keys to ad ids).
 */
public final class AdUploadState {
    public static final AdUploadState INSTANCE = new AdUploadState();
    private static final String KEY_AD_CONFIG = "ad_config";

    private AdUploadState() {
    }

    public final String getSavedAdConfig() {
        // Null when no config has been saved yet.
        return prefs().getString(KEY_AD_CONFIG, null);
    }

    public final void saveAdConfig(String adConfig) {
        // apply writes to disk in the background, but a read right after it already sees the new
        // value.
        prefs().edit().putString(KEY_AD_CONFIG, adConfig).apply();
    }

    private SharedPreferences prefs() {
        // AdStatistic's application must be set before the first call; the preferences are looked
        // up again on every call.
        return AdStatistic.INSTANCE.getApplication().getSharedPreferences("ad_statistic", Context.MODE_PRIVATE);
    }
}
