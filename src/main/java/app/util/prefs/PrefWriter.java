/*
 * Encrypts a string with the key from FileUtils and stores it under one key of a named
 * SharedPreferences file through PrefsAccess.
 */
package app.util.prefs;

import android.content.Context;

import app.util.file.FileUtils;
import app.util.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 只负责写:针对指定 prefsName / key,先用 FileUtils 加密 value 再持久化。
 */
public final class PrefWriter {
	public static synchronized void saveValue(Context context,
											  String prefsName, String key, String value) {
		// Blank names, a null context and any Throwable end the call silently; the caller gets no
		// signal.
		try {
			if (StringUtils.isBlank(prefsName)
					|| StringUtils.isBlank(key) || (context == null)) {
				return;
			}

			String cryptoKey = FileUtils.getKey();

			String encrypted = FileUtils.encrypt(cryptoKey, value);

			Map<String, String> values = new HashMap<>();

			values.put(key, encrypted);

			PrefsAccess.putStrings(context, prefsName, values);
		} catch (Throwable e) {
		}
	}
}
