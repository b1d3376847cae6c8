package app.util.prefs;

import app.pay.security.device.core.prefs.StorageChecks;

import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class ConfigFileReader {
	/**
	 * The text of a file under external storage, or null when storage is not ready, the file is
	 * missing or reading fails.
	 */
	public static String read(String path) {
		try {
			if (!StorageChecks.isStorageReady()) {
				return null;
			}
			File file = new File(Environment.getExternalStorageDirectory(), path);
			if (!file.isFile()) {
				return null;
			}
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}
}
