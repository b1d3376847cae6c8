package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.dratetia.support.location.LocationHelper;
import com.dratetia.support.permission.PermissionAnswers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives PermissionHelper on a Robolectric activity. Type "2" asks for the two location
 * permissions and type "1" for the two storage ones, as the asserted arrays show.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Every callback result in call order, so a single answer can be told apart from a repeated
     * one.
     */
    private final List<Boolean> answers = new ArrayList<>();

    /**
     * Starts a request of the given type and returns what the shadow last recorded. If this call
     * asked nothing, that may be an earlier request.
     */
    private ShadowActivity.PermissionsRequest request(String type) {
        PermissionHelper.INSTANCE.requestPermissions(activity, type, granted -> {
            answers.add(granted);
            return kotlin.Unit.INSTANCE;
        });
        return shadowOf(activity).getLastRequestedPermission();
    }

    /** The app-settings screens the activity opened since the last call. */
    private List<Intent> settingsOpened() {
        List<Intent> opened = new ArrayList<>();
        // Drains the queue of started activities, so the next call sees only what was started
        // after this one. Intents other than the settings screen are dropped.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(next.getAction())) {
                opened.add(next);
            }
        }
        return opened;
    }

    @Test
    public void grantedLocationAnswersOnceAndStartsLocationHelper() {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabled before anything else, so the simulated fix below has an enabled provider to
        // arrive through.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ShadowActivity.PermissionsRequest request = request("2");
        // The answer below passes the same 1002 back, so it matches this request.
        assertEquals(1002, request.requestCode);
        assertArrayEquals(new String[]{FINE, COARSE}, request.requestedPermissions);

        // Granted in the shadow before the answer, so any check made while handling it finds them
        // held.
        shadowOf(app).grantPermissions(FINE, COARSE);
        // 0 is PERMISSION_GRANTED, one result for each of the two requested permissions.
        PermissionAnswers.answer(activity, 1002, request.requestedPermissions, 0, 0);
        // One true, not one per permission: the callback fires once for the whole request.
        assertEquals(List.of(true), answers);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        shadowOf(manager).simulateLocation(fix);
        // The fix is delivered on the main looper. Without idling, no location would have reached
        // the helper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(30.5, LocationHelper.getInstance(app).getLocation().getLatitude(), 0);
    }

    @Test
    public void refusalsAnswerOnceAndNeverAskAgainOpensTheAppSettings() {
        // While a rationale is still to be shown, a refusal is an ordinary one: false, and no
        // settings screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        ShadowActivity.PermissionsRequest request = request("1");
        assertArrayEquals(new String[]{WRITE, READ}, request.requestedPermissions);
        // -1 is PERMISSION_DENIED for each permission.
        PermissionAnswers.answer(activity, 1002, request.requestedPermissions, -1, -1);
        assertEquals(List.of(false), answers);
        assertEquals(0, settingsOpened().size());

        // No rationale after a refusal is how Android reports "don't ask again". This time the
        // refusal must open the app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ, false);
        // A fresh request registers a second callback for this answer.
        PermissionAnswers.answer(activity, 1002, request("1").requestedPermissions, -1, -1);
        assertEquals(List.of(false, false), answers);
        List<Intent> settings = settingsOpened();
        assertEquals(1, settings.size());
        assertEquals("package:" + app.getPackageName(), settings.get(0).getDataString());
    }

    @Test
    public void checkOnlyChecksAndABlankTypeIsRefused() {
        List<Boolean> checks = new ArrayList<>();
        PermissionHelper.INSTANCE.checkPermissions(activity, "2", granted -> {
            checks.add(granted);
            return kotlin.Unit.INSTANCE;
        });
        // Checking never shows the system dialog, even when the permissions are not held.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        shadowOf(app).grantPermissions(FINE, COARSE);
        PermissionHelper.INSTANCE.checkPermissions(activity, "2", granted -> {
            checks.add(granted);
            return kotlin.Unit.INSTANCE;
        });
        // A blank type is refused at once, and nothing is requested.
        PermissionHelper.INSTANCE.requestPermissions(activity, " ", granted -> {
            checks.add(granted);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(List.of(false, true, false), checks);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
