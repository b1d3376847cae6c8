package com.dratetia.support.permission;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Answers an activity's permission request the way the system does (test helper). */
public final class PermissionAnswers {
    private PermissionAnswers() {
    }

    /**
     * Hands the answer to the activity the way the system does for a permission request. Results
     * pair by index with permissions: 0 granted, -1 denied.
     */
    public static void answer(Activity activity, int requestCode, String[] permissions, int... results) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", requestCode, Activity.RESULT_OK, data);
    }
}
