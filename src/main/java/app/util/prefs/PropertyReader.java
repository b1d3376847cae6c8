package app.util.prefs;

import app.util.text.StringUtils;

import java.io.File;

public final class PropertyReader {
	public static String readProperty(String name) {
		String str = "";
		try {
			str = System.getProperty(name);
		} catch (Throwable e) {}
		// Without the system property, its copy on external storage is read.
		if (StringUtils.isBlank(str)) {
			return ConfigFileReader.read(".SystemConfig" + File.separator + name);
		}
		return str;
	}
}
