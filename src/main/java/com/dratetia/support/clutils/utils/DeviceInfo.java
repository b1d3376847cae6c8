package com.dratetia.support.clutils.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Facts about this device. Its UUID comes from the device's ANDROID_ID (a random one when there is
 * none) and is kept, so it stays the same for the app's life on the device.
 */
public final class DeviceInfo {
    private static final String PREFS = "device_info";
    private static final String KEY_UUID = "device_uuid";
    /**
     * Volatile, so the double-checked getIns hands out only a fully built instance.
     */
    private static volatile DeviceInfo ins;

    private final UUID deviceUuid;

    private DeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String kept = prefs.getString(KEY_UUID, null);
        if (kept != null) {
            // A kept value wins, so the id stays the same even if ANDROID_ID changes, until the
            // app's data is cleared.
            deviceUuid = UUID.fromString(kept);
        } else {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // nameUUIDFromBytes gives a type 3 (MD5) UUID: the same ANDROID_ID always gives the
            // same UUID.
            deviceUuid = androidId == null ? UUID.randomUUID() : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            // apply writes in the background; this instance already holds the value.
            prefs.edit().putString(KEY_UUID, deviceUuid.toString()).apply();
        }
    }

    public static DeviceInfo getIns(Context context) {
        if (ins == null) {
            synchronized (DeviceInfo.class) {
                if (ins == null) {
                    // The application context is kept, so no activity is held for the life of the
                    // process.
                    ins = new DeviceInfo(context.getApplicationContext());
                }
            }
        }
        return ins;
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }
}
