package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineAppHelperTest {
    /**
     * One answer with both stop and force update on.
     */
    private static final String STOP_AND_FORCE = "{\"data\":{\"stop\":\"1\",\"stop_txt\":\"Stopped\",\"force_update\":\"1\","
            + "\"force_update_url\":\"https://dl.example/next.apk\",\"force_update_txt\":\"Install the new app\","
            + "\"force_update_pn\":\"com.example.next\"}}";

    private Path data;
    private StubServer server;
    private FragmentActivity activity;

    @Before
    public void start() throws Exception {
        data = Files.createTempDirectory("config");
        Files.writeString(data.resolve("app_config.json"), STOP_AND_FORCE);
        server = new StubServer(data);
        server.start();
        // The helper is a single instance, so a config kept from an earlier test is cleared first.
        OfflineAppHelper.INSTANCE.setCachedConfig(null);
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void stopAndForceShowTheForcedDialogAndTheStopText() throws Exception {
        // Before any fetch the app counts as not stopped.
        assertTrue(OfflineAppHelper.INSTANCE.checkNotStopped());
        OfflineAppHelper.INSTANCE.offlineInit(activity);
        Waits.until(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Install the new app", shadowOf(dialog).getMessage().toString());
        // A forced update's dialog cannot be dismissed.
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(OfflineAppHelper.INSTANCE.checkNotStopped());
        // Stop also shows its text as a toast.
        assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInstalledReplacementGetsNoDialogAndAFailedFetchKeepsTheConfig() throws Exception {
        // Makes the replacement package resolve as an installed launcher app, so no update dialog
        // is shown.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.next";
        launcher.activityInfo.name = "com.example.next.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.next"), launcher);

        OfflineAppHelper.INSTANCE.offlineInit(activity);
        Waits.until(() -> !OfflineAppHelper.INSTANCE.checkNotStopped());
        Waits.settle();
        // Even after waiting, no dialog may appear.
        assertNull(ShadowDialog.getLatestDialog());

        // With the config answer gone the second fetch fails, and the stopped state from the first
        // fetch stays.
        Files.delete(data.resolve("app_config.json"));
        OfflineAppHelper.INSTANCE.offlineInit(activity);
        Waits.until(() -> server.requestsTo("/app/config").size() == 2);
        Waits.settle();
        assertFalse(OfflineAppHelper.INSTANCE.checkNotStopped());
    }
}
