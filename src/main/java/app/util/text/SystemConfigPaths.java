package app.util.text;

import java.io.File;

public final class SystemConfigPaths {
	/**
	 * The folder and the name with one separator between them.
	 */
	public static String joinPath(String dir, String name) {
		if (dir.endsWith(File.separator)) {
			return dir + name;
		}
		return dir + File.separator + name;
	}
}
