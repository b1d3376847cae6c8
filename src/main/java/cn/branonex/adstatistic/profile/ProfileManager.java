package cn.branonex.adstatistic.profile;

import android.content.Context;
import android.content.SharedPreferences;

import cn.branonex.adstatistic.AdStatistic;

/**
 * The user profile the server assigns (reported back with each profile report), kept between runs
 * with its protection expiry: a saved profile holds until that time (epoch seconds; 0 = no
 * expiry), after which none is known.
 */
public final class ProfileManager {
    public static final ProfileManager INSTANCE = new ProfileManager();
    private static final String KEY_PROFILE = "profile";
    private static final String KEY_EXPIRE = "profile_protect_expire";

    private ProfileManager() {
    }

    /** The saved profile while its protection lasts, else "". */
    public final String getProfile() {
        SharedPreferences prefs = prefs();
        long expire = prefs.getLong(KEY_EXPIRE, 0L);
        if (expire > 0 && System.currentTimeMillis() / 1000 >= expire) {
            return "";
        }
        return prefs.getString(KEY_PROFILE, "");
    }

    public final void saveProfile(String profile, long protectExpireTime) {
        prefs().edit().putString(KEY_PROFILE, profile).putLong(KEY_EXPIRE, protectExpireTime).apply();
    }

    private SharedPreferences prefs() {
        return AdStatistic.INSTANCE.getApplication().getSharedPreferences("ad_statistic", Context.MODE_PRIVATE);
    }
}
