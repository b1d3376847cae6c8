package app.pay.security.device.core.prefs;

import android.os.Environment;

public final class StorageChecks {
	/**
	 * External storage is mounted for reading and writing.
	 */
	public static boolean isStorageReady() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
