package app.bridge.core.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings a bridge command may set, kept in the "bridge_settings" preferences.
 */
public final class SettingsEditor {
  private final SharedPreferences prefs;

  private SettingsEditor(Context context) {
    prefs = context.getSharedPreferences("bridge_settings", Context.MODE_PRIVATE);
  }

  /** An editor of the given context's settings. */
  public static SettingsEditor getInstance(Context context) {
    return new SettingsEditor(context);
  }

  public void put(String key, String value) {
    prefs.edit().putString(key, value).apply();
  }
}
