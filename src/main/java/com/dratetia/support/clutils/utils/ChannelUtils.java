package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The app's distribution channel: the manifest's meta-data CHANNEL ("" when it has none).
 */
public final class ChannelUtils {
    private static final String KEY = "CHANNEL";

    private ChannelUtils() {
    }

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest value of digits is stored as a number, so it is turned to text rather
            // than read as a String.
            Object channel = info.metaData == null ? null : info.metaData.get(KEY);
            return channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // Any lookup failure gives "", the same as having no channel.
            return "";
        }
    }
}
