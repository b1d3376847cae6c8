package app.trace.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import app.trace.config.SdkConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The device facts an install trace is matched by.
 */
public class DeviceUtils {
    private static final String PREFS = "share_trace";

    public static int getVersionCode() {
        Context context = SdkConfig.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A value the trace kept in its preferences, null when none is kept. */
    public static String getString(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The device's own network addresses (not loopback). */
    public static List<String> getExtraList() {
        List<String> addresses = new ArrayList<>();
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        addresses.add(address.getHostAddress());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return addresses;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(SdkConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }
}
