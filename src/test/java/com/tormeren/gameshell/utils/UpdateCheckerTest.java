package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.support.clupdate.UpdateListener;
import com.dratetia.support.clupdate.UpdateManager;
import com.dratetia.support.clupdate.UpdateResponse;
import com.dratetia.support.clutils.utils.DeviceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    private Path data;
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own directory. The stub server answers from its files, so rewriting a
        // file changes the next answer.
        data = Files.createTempDirectory("update");
        server = new StubServer(data);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anUpdateShowsTheDialogOnceAndItsButtonOpensTheLink() throws Exception {
        // The text ends at "versionCode":, so each step appends its own code and the closing
        // brace.
        String offer = "{\"forceUpdate\":true,\"releaseLink\":\"https://dl.example/new.apk\","
                + "\"promptContent\":\"New levels\",\"releaseVersion\":\"2.0\",\"versionCode\":";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Reset so that state left by another check cannot hold this one back.
        UpdateChecker.INSTANCE.setUpdating(false);
        // Offered at the app's own version code (1): no update, no dialog.
        Files.writeString(data.resolve("app_update.json"), offer + "1}");
        UpdateChecker.INSTANCE.checkUpdate(activity);
        Waits.until(() -> server.requestsTo("/app/update").size() == 1);
        // A missing dialog can only be asserted after handling of the answer has had time to run.
        Waits.settle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        Files.writeString(data.resolve("app_update.json"), offer + "2}");
        // Two checks while an update is on offer: both reach the server (3 requests in all), yet
        // only one dialog may show.
        UpdateChecker.INSTANCE.checkUpdate(activity);
        UpdateChecker.INSTANCE.checkUpdate(activity);
        Waits.until(() -> server.requestsTo("/app/update").size() == 3 && !ShadowDialog.getShownDialogs().isEmpty());
        Waits.settle();

        assertEquals(1, ShadowDialog.getShownDialogs().size());
        String uuid = DeviceInfo.getIns(activity).getDeviceUuid().toString();
        // The query starts with the device uuid, then the package, in that order.
        assertTrue(server.requestsTo("/app/update").get(0).query.startsWith("uuid=" + uuid + "&package=com.tormeren.gameshell"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("New levels", shadowOf(dialog).getMessage().toString());
        // forceUpdate is true: the dialog cannot be cancelled and has no negative button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://dl.example/new.apk", opened.getDataString());
        // The dialog stays open after the link is opened, so a forced update cannot be skipped.
        assertTrue(dialog.isShowing());
    }

    @Test
    public void noUpdateAndAnErrorAreToldApart() throws Exception {
        List<String> outcomes = new ArrayList<>();
        UpdateListener listener = new UpdateListener() {
            @Override public void onUpdate(UpdateResponse updateResponse) { outcomes.add("update"); }
            @Override public void onError(String message, Throwable e) { outcomes.add("error " + message); }
            @Override public void onNoUpdate() { outcomes.add("none"); }
        };
        // An answer without a versionCode counts as no update, not as an error.
        Files.writeString(data.resolve("app_update.json"), "{\"releaseVersion\":\"2.0\"}");
        UpdateManager.update(RuntimeEnvironment.getApplication(), "u", listener);
        Waits.until(() -> outcomes.size() == 1);

        // Without the file the stub server answers 404, which must arrive as onError with "HTTP
        // 404".
        Files.delete(data.resolve("app_update.json"));
        UpdateManager.update(RuntimeEnvironment.getApplication(), "u", listener);
        Waits.until(() -> outcomes.size() == 2);
        assertEquals(List.of("none", "error HTTP 404"), outcomes);
    }
}
