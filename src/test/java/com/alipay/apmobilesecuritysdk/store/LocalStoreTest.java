package com.alipay.apmobilesecuritysdk.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Environment;

import app.util.file.FileUtils;
import app.util.prefs.PrefWriter;
import app.util.prefs.PreferenceStore;
import app.util.prefs.PropertyReader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void valuesAreStoredEncryptedAndReadBack() {
        PreferenceStore.putValue(context, "secure", "token", "t1");
        assertEquals("t1", PreferenceStore.getValue(context, "secure", "token"));
        // The raw preference entry differs from the value, so the value is stored encrypted.
        assertNotEquals("t1", context.getSharedPreferences("secure", 0).getString("token", null));
        // PrefWriter, PreferenceStore and LocalStore share one stored format, so any writer pairs
        // with any reader.
        PrefWriter.saveValue(context, "secure", "token", "t2");
        assertEquals("t2", LocalStore.loadStoredValue(context, "secure", "token"));
        LocalStore.saveStoredValue(context, "secure", "apdid", "a1");
        assertEquals("a1", PreferenceStore.getValue(context, "secure", "apdid"));
        // An absent key reads as null.
        assertNull(PreferenceStore.getValue(context, "secure", "missing"));
    }

    @Test
    public void aJsonFieldIsReadFromTheSystemConfigFileOnExternalStorage() throws Exception {
        // With external storage unmounted and nothing persisted, the field reads as null.
        assertNull(LocalStore.readJsonField("device_cfg", "device_id"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file sits under .SystemConfig on external storage and is named by the key.
        File file = new File(Environment.getExternalStorageDirectory(), ".SystemConfig/device_cfg");
        file.getParentFile().mkdirs();
        // The field's value is stored encrypted with FileUtils' key, and readJsonField gives it
        // back decrypted.
        String json = new JSONObject().put("device_id", FileUtils.encrypt(FileUtils.getKey(), "device-1")).toString();
        Files.writeString(file.toPath(), json);
        // readProperty returns the file's raw text.
        assertEquals(json, PropertyReader.readProperty("device_cfg"));
        assertEquals("device-1", LocalStore.readJsonField("device_cfg", "device_id"));
    }

    @Test
    public void aPersistedJsonFieldIsKeptAsTheSystemPropertyAndItsFile() {
        // Storage is still unmounted here, so this value is kept only as the system property.
        LocalStore.persistJsonField("device_cfg2", "device_id", "device-2");
        assertEquals("device-2", LocalStore.readJsonField("device_cfg2", "device_id"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Once storage is mounted, persisting another field also writes the file, and device_id is
        // carried into it from the property.
        LocalStore.persistJsonField("device_cfg2", "model", "m1");
        // With the property cleared, both reads must come from the file.
        System.clearProperty("device_cfg2");
        assertEquals("device-2", LocalStore.readJsonField("device_cfg2", "device_id"));
        assertEquals("m1", LocalStore.readJsonField("device_cfg2", "model"));
    }
}
