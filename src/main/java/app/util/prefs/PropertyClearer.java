/*
 * Removes a JVM system property, ignores any error, and always returns an empty string.
 */
package app.util.prefs;

public final class PropertyClearer {
	public static String clearProperty(String name) {
		try {
			System.clearProperty(name);
		} catch (Throwable e) {}
		return "";
	}
}
