/*
 * Collects device details. A lazily created singleton caches the Wi-Fi MAC address read from the
 * first context it is given, and static helpers report the active network type and the configured
 * locale. Lookup failures are absorbed and replaced with fixed fallbacks instead of being thrown.
 */
package sdk.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

public class DeviceInfo {
    private static DeviceInfo instance;
    private String macAddress;

    private DeviceInfo(Context context) {
        try {
            this.macAddress = ((WifiManager) context.getApplicationContext().getSystemService("wifi"))
                    .getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            // Fall back to a zero MAC address when none could be read
            if (TextUtils.isEmpty(this.macAddress)) {
                this.macAddress = "00:00:00:00:00:00";
            }
        }
    }

    /**
     * The MAC is read only in the constructor, so only the context passed on the first call
     * matters and later contexts are ignored.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService("connectivity");
        NetworkType networkType = NetworkType.NONE;
        // A null manager or any lookup exception lands in the catch and yields NONE.
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.fromSubtype(activeNetworkInfo.getSubtype());
            }
            // Only Wi-Fi maps to WIFI; no active network or any other connection type returns
            // NONE.
            if (activeNetworkInfo == null || activeNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                return networkType;
            }
            return NetworkType.WIFI;
        } catch (Exception unused) {
            return networkType;
        }
    }

    public static String getLocale(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Locale.toString gives forms such as "en_US"; any failure yields "".
            return context.getResources().getConfiguration().locale.toString();
        } catch (Throwable unused) {
            return "";
        }
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    /**
     * Returns a fixed string of fifteen zeros without querying the device, and getImei does the
     * same.
     */
    public String getImsi() {
        return "000000000000000";
    }

    public String getImei() {
        return "000000000000000";
    }
}
