package com.dratetia.support.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A headless fragment that asks for the permissions PermissionManager holds (code 1002) and hands
 * the result on to PermissionUtils, so the host activity needs no result forwarding of its own.
 */
public class PermissionFragmentLauncher extends Fragment {
    private static final String TAG = "PermissionFragmentLauncher";

    public static void launch(FragmentActivity activity) {
        PermissionFragmentLauncher fragment = new PermissionFragmentLauncher();
        FragmentManager manager = activity.getSupportFragmentManager();
        // commitNow attaches the fragment at once, so it can ask for permissions on the next line.
        manager.beginTransaction().add(fragment, TAG).commitNow();
        // The fragment asks, so the result comes back to this fragment and not to the activity.
        PermissionManager.getInstance().request(fragment);
        // Every permission already held: the callback has had its answer and was cleared.
        if (PermissionManager.getInstance().getListCallback() == null) {
            // Removed here because no result will arrive to remove it.
            manager.beginTransaction().remove(fragment).commitNow();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Taken before the removal, since requireActivity fails once the fragment is detached.
        FragmentActivity activity = requireActivity();
        activity.getSupportFragmentManager().beginTransaction().remove(this).commitNow();
        PermissionUtils.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
