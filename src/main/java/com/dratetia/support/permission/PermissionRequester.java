/*
 * Runs a permission request in two calls. request checks each permission stored in
 * PermissionManager and reports the ones already held. It then either finishes at once or asks the
 * system for the rest, using code 1001 for the item callback or 1002 for the list callback.
 * onRequestPermissionsResult sorts the system's answers into granted, rationale and denied. The
 * three lists are fields, so what request found is still present when the result for 1002 arrives.
 * Every path that reports an outcome ends by clearing the callbacks.
 */
package com.dratetia.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.permission.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester {
    /**
     * Permissions already held that request finds stay in grantedPermissions, so for code 1002 the
     * final granted list mixes them with the newly granted ones.
     */
    List<PermissionItem> grantedPermissions;
    List<PermissionItem> deniedPermissions;
    List<PermissionItem> rationalePermissions;

    public void request(LifecycleOwner owner) {
        List<String> requestPermissions = new ArrayList<>();

        // Cleared at the start of each request so that items from an earlier request are not
        // reported again.
        if (rationalePermissions == null) {
            rationalePermissions = new ArrayList<>();
        } else {
            rationalePermissions.clear();
        }
        if (deniedPermissions == null) {
            deniedPermissions = new ArrayList<>();
        } else {
            deniedPermissions.clear();
        }
        if (grantedPermissions == null) {
            grantedPermissions = new ArrayList<>();
        } else {
            grantedPermissions.clear();
        }

        String[] permissions = PermissionManager.getInstance().getPermissions();
        // Throws when neither setter stored a non-empty array.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("list is not null or size 0");
        }

        if (owner instanceof FragmentActivity) {
            Context activity = (Context) owner;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                } else {
                    grantedPermissions.add(new PermissionItem(permission, true));
                }
            }
        } else if (owner instanceof Fragment) {
            Fragment fragment = (Fragment) owner;
            // A fragment that is not attached returns here without reporting anything and without
            // clearing the callbacks.
            if (fragment.getActivity() == null) {
                return;
            }
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                } else {
                    grantedPermissions.add(new PermissionItem(permission, true));
                }
            }
        }

        // The item callback hears at once of each permission already held.
        for (PermissionItem item : grantedPermissions) {
            PermissionManager.getInstance().notifyGranted(item);
        }

        // Example: three permissions, all held, gives size 3 equal to length 3. The list callback
        // gets all three, then onComplete, and no system dialog is shown.
        if (grantedPermissions != null && grantedPermissions.size() == permissions.length) {
            PermissionManager.getInstance().notifyGrantedList(grantedPermissions);
            PermissionManager.getInstance().notifyComplete();
            PermissionManager.getInstance().clearCallbacks();
            return;
        }

        // Only the permissions not yet held are sent; the result handler therefore reports only
        // those, not the ones already granted here. Without a list callback the answers go item by
        // item to the item callback (code 1001).
        String[] requestString = requestPermissions.toArray(new String[requestPermissions.size()]);
        int requestCode = PermissionManager.getInstance().getListCallback() != null ? 1002 : 1001;
        if (requestString.length != 0) {
            if (owner instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) owner;
                ActivityCompat.requestPermissions(activity, requestString, requestCode);
            } else if (owner instanceof Fragment) {
                Fragment fragment = (Fragment) owner;
                fragment.requestPermissions(requestString, requestCode);
            }
        } else {
            // This branch is reached only when the owner is neither a FragmentActivity nor a
            // Fragment. Then nothing was checked, and the callbacks are dropped without any
            // report.
            PermissionManager.getInstance().clearCallbacks();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The lists are not cleared here, so granted items collected by request are kept. The
        // guards only cover a result that arrives with no request made first.
        if (rationalePermissions == null) {
            rationalePermissions = new ArrayList<>();
        }

        if (deniedPermissions == null) {
            deniedPermissions = new ArrayList<>();
        }

        if (grantedPermissions == null) {
            grantedPermissions = new ArrayList<>();
        }

        if (requestCode == 1001) {
            // An empty result (the request was interrupted) clears the callbacks without any
            // report.
            if (grantResults.length <= 0) {
                PermissionManager.getInstance().clearCallbacks();
                return;
            }

            // Each answer is reported on its own. A granted permission goes to onGranted. A
            // refusal that still allows a rationale goes to onRationale. Any other refusal goes to
            // onDenied, which covers "don't ask again".
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    PermissionManager.getInstance().notifyGranted(new PermissionItem(permissions[i], true));
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    PermissionManager.getInstance().notifyRationale(new PermissionItem(permissions[i], false, true));
                } else {
                    PermissionManager.getInstance().notifyNeverAskAgain(new PermissionItem(permissions[i], false, false));
                }
            }
        }

        if (requestCode == 1002) {
            if (grantResults.length <= 0) {
                PermissionManager.getInstance().clearCallbacks();
                return;
            }
            // The same three-way split as for 1001, but collected so that each list callback
            // method is called once.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(new PermissionItem(permissions[i], true));
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    rationalePermissions.add(new PermissionItem(permissions[i], false, true));
                } else {
                    deniedPermissions.add(new PermissionItem(permissions[i], false, false));
                }
            }

            // Example: A,B,C requested, A already held, B granted, C refused with rationale. The
            // callback gets onGranted([A,B]), then onRationale([C]), no onDenied, then onComplete.
            if (grantedPermissions != null && grantedPermissions.size() != 0) {
                PermissionManager.getInstance().notifyGrantedList(grantedPermissions);
            }
            if (rationalePermissions != null && rationalePermissions.size() != 0) {
                PermissionManager.getInstance().notifyRationaleList(rationalePermissions);
            }
            if (deniedPermissions != null && deniedPermissions.size() != 0) {
                PermissionManager.getInstance().notifyDeniedList(deniedPermissions);
            }
            PermissionManager.getInstance().notifyComplete();
        }

        // Any other request code also lands here, which clears the callbacks without a report.
        PermissionManager.getInstance().clearCallbacks();
    }

}
