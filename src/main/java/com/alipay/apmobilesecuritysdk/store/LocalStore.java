/*
 * Stores and reads encrypted string values in two places: a per-name preferences store through
 * PrefsAccess, and a JSON object per name kept as a system property and mirrored to a file on
 * external storage. Each value is encrypted with FileUtils.encrypt under FileUtils.getKey() before
 * it is written, and decrypted the same way when read. All failures are swallowed, so reads return
 * null and writes do nothing. The two JSON methods are synchronized on the class so a read cannot
 * interleave with a persist's read-modify-write.
 */
package com.alipay.apmobilesecuritysdk.store;

import app.util.file.FileUtils;
import app.util.prefs.PrefsAccess;
import app.util.prefs.PropertyReader;
import app.pay.security.device.core.prefs.StorageChecks;
import app.util.text.StringUtils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LocalStore
{
  public static String loadStoredValue(Context context, String name, String key)
  {
    // Stays null when the context is null, name or key is blank, or lookup or decryption throws.
    String value = null;
    if (context != null && !StringUtils.isBlank(name) && !StringUtils.isBlank(key))
    {
      try
      {
        // The empty default makes a missing entry return null before any decryption is tried.
        String stored = PrefsAccess.getString(context, name, key, "");
        if (StringUtils.isBlank(stored))
          return null;
        value = FileUtils.decrypt(FileUtils.getKey(), stored);
      }
      catch (Throwable e)
      {
      }
    }
    return value;
  }

  public static synchronized String readJsonField(String name, String key)
  {
    try
    {
      if ((!StringUtils.isBlank(name)) && (!StringUtils.isBlank(key)))
      {
        String json = PropertyReader.readProperty(name);
        if (StringUtils.isBlank(json))
          return null;
        JSONObject jsonObject = new JSONObject(json);
        // getString throws when the key is absent, which the catch below turns into null.
        String encrypted = jsonObject.getString(key);
        if (StringUtils.isBlank(encrypted))
          return null;
        return FileUtils.decrypt(FileUtils.getKey(), encrypted);
      }
      return null;
    }
    catch (Throwable e)
    {
    }
    return null;
  }
  
  public static void saveStoredValue(Context context, String name, String key, String value)
  {
	  // A blank name or key, or a null context below, means nothing is written and no error is
	  // reported.
	  if(StringUtils.isBlank(name) || StringUtils.isBlank(key))
		  return;
	  try {
		  if(context != null) {
			  String encrypted=FileUtils.encrypt(FileUtils.getKey(), value);
			  Map<String,String> values=new HashMap<String,String>();
			  values.put(key, encrypted);
			  PrefsAccess.putStrings(context, name, values);
		  }
	  } catch (Throwable e) {
		  
	  }
  }

  /**
   * Merges the key into the existing object, so other keys survive: stored {"a":"x"} plus key "b"
   * becomes {"a":"x","b":<encrypted value>}.
   */
  public static synchronized void persistJsonField(String name, String key, String value) {
    if ((!StringUtils.isBlank(name)) && (!StringUtils.isBlank(key))) {
      try {
        String json = PropertyReader.readProperty(name);
        JSONObject jsonObject = new JSONObject();
        if (StringUtils.isNotBlank(json)) {
          try {
            // Unparsable existing content is replaced by an empty object, dropping its old keys.
            jsonObject = new JSONObject(json);
          } catch (Exception e) {
            jsonObject = new JSONObject();
          }
        }
        jsonObject.put(key, FileUtils.encrypt(FileUtils.getKey(), value));
        String stored = jsonObject.toString();
        // kept as the system property and its copy on external storage, where readJsonField reads it
        try {
          // A failing setProperty does not stop the file copy below.
          System.setProperty(name, stored);
        } catch (Throwable e) {
        }
        if (StorageChecks.isStorageReady()) {
          String path = ".SystemConfig" + File.separator + name;
          try {
            if (StorageChecks.isStorageReady()) {
              File file = new File(Environment.getExternalStorageDirectory(), path);
              // Creates the .SystemConfig directory under the external storage root if needed; the
              // write then replaces the whole file with the new JSON.
              file.getParentFile().mkdirs();
              Files.write(file.toPath(), stored.getBytes(StandardCharsets.UTF_8));
            }
          } catch (Exception e) {
          }
        }
      } catch (Throwable e) {
      }
    }
  }
}
