package com.dratetia.support.clutils.utils;

import android.app.Activity;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** True when nothing may be shown on the activity any more: it is null, finishing or destroyed. */
    public static boolean isFinishedOrDestroyed(Activity activity) {
        // Null is checked first, so a null activity gives true without any call on it.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
