package app.util.prefs;

import app.util.text.StringUtils;

import java.io.File;

public final class PropertyReader {
	public static String readProperty(String name) {
		String str = "";
		try {
			str = PropertyClearer.clearProperty(name);
		} catch (Throwable e) {}
		// clearProperty always returns an empty string, so this config file read always runs.
		if (StringUtils.isBlank(str)) {
			return ConfigFileReader.read(".SystemConfig" + File.separator + name);
		}
		return str;
	}
}
