/*
 * Both methods lock PreferenceStore.class, which is a different monitor from the one
 * PrefWriter.saveValue holds, and neither method ever throws to its caller.
 */
package app.util.prefs;

import android.content.Context;

import app.util.file.FileUtils;
import app.util.text.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字串偏好存取的静态外观:读取时先取出 SharedPreferences 中的值再解密,写入时先加密再持久化。
 * SharedPreferences 操作委派给 {@link PrefsAccess}。
 */
public class PreferenceStore {
	public static String getValue(Context context, String prefsName,
								  String name) {
		synchronized (PreferenceStore.class) {
			try {
				if (context == null || StringUtils.isBlank(prefsName)
						|| StringUtils.isBlank(name)) {
					return null;
				}

				String value = PrefsAccess.getString(context, prefsName, name, "");

				// An absent key yields the empty default, so missing and blank stored values both
				// return null.
				if (StringUtils.isBlank(value)) {
					return null;
				}

				String key = FileUtils.getKey();

				String keyValue = FileUtils.decrypt(key, value);

				return keyValue;
			} catch (Throwable e) {
				return null;
			}
		}
	}

	public static void putValue(Context context, String prefsName,
								String name, String value) {
		synchronized (PreferenceStore.class) {

			try {
				if (StringUtils.isBlank(prefsName)
						|| StringUtils.isBlank(name) || (context == null)) {
					return;
				}

				String key = FileUtils.getKey();

				String encryValue = FileUtils.encrypt(key, value);

				Map<String, String> values = new HashMap<>();

				values.put(name, encryValue);

				// Only this one entry is written; other keys in the file keep their values.
				PrefsAccess.putStrings(context, prefsName, values);
			} catch (Throwable e) {
			}
		}
	}
}
