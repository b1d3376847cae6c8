package com.alipay.apmobilesecuritysdk.token;

import com.alipay.apmobilesecuritysdk.store.LocalStore;

import android.content.Context;

/**
 * When the token was last updated and how long it stays fresh, kept encrypted in the
 * "vkeyid_settings" preferences as milliseconds.
 */
public final class CacheTiming {
  private static final String PREFS = "vkeyid_settings";

  /** -1 when no interval is stored. */
  public static long getRefreshInterval(Context context) {
    String value = LocalStore.loadStoredValue(context, PREFS, "update_time_interval");
    // A stored value that is not a number makes parseLong throw NumberFormatException.
    return value == null ? -1L : Long.parseLong(value);
  }

  /** 0 when the token under this key was never updated. */
  public static long getLastUpdateTime(Context context, String key) {
    String value = LocalStore.loadStoredValue(context, PREFS, "update_time_" + key);
    // Each token key has its own entry, named "update_time_" plus the key.
    return value == null ? 0L : Long.parseLong(value);
  }
}
