package cn.branonex.adstatistic.config;

import cn.branonex.adstatistic.AdStatistic;
import cn.branonex.adstatistic.utils.AdUploadState;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

/**
 * Maps the app's ad keys to ad ids through the saved ad config (a JSON object of key to id). A key
 * the saved config does not map is looked up in the default ad config; a key neither maps gives "".
 */
public final class AdKeyMapper {
    public static final AdKeyMapper INSTANCE = new AdKeyMapper();

    private AdKeyMapper() {
    }

    public final String str2Eng(String key) {
        String adId = lookup(AdUploadState.INSTANCE.getSavedAdConfig(), key);
        return StringsKt.isBlank(adId) ? lookup(AdStatistic.INSTANCE.getConfig().getDefaultAdConfig(), key) : adId;
    }

    private static String lookup(String adConfig, String key) {
        if (adConfig == null || key == null) {
            return "";
        }
        try {
            return new JSONObject(adConfig).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
