package com.dratetia.support.clutils.utils;

import android.content.res.Resources;

/**
 * Converts between dp and pixels at the screen's density.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        // Uses the system display metrics, not an activity's; example: 10 dp at density 2.75 is
        // 27.5, rounded to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int px2dp(float px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
