/*
 * Opens the named preferences file in MODE_PRIVATE on each call and reads or writes plain strings,
 * adding no encryption of its own.
 */
package app.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences 字符串读写的统一入口。
 */
public final class PrefsAccess {
	public static String getString(Context context, String prefsName,
									 String key, String defaultValue) {
		// The context must be non-null here.
		SharedPreferences sharedPreference = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);

		return sharedPreference.getString(key, defaultValue);
	}

	public static void putStrings(Context context, String prefsName,
								  Map<String, String> entries) {
		SharedPreferences sharedPreference = context.getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreference.edit();

		if (editor == null) {
			return;
		}

		Set<String> keys = entries.keySet();

		for (String name : keys) {
			editor.putString(name, entries.get(name));
		}

		// commit writes every entry of the map in one synchronous batch; its boolean result is
		// ignored.
		editor.commit();
	}
}
