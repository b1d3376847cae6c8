/*
 * Stand-in for androidx.fragment's FragmentManager: the manager of one FragmentActivity.
 * It remembers which fragment asked for permissions under which request code, so that the
 * activity's result reaches that fragment.
 */
package androidx.fragment.app;

import java.util.HashMap;
import java.util.Map;

public class FragmentManager {
    final FragmentActivity activity;
    private final Map<Integer, Fragment> permissionRequests = new HashMap<>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        // Results are keyed by request code alone, so a second fragment asking under the same code
        // takes the result. androidx keeps the two apart.
        permissionRequests.put(requestCode, fragment);
        activity.requestPermissions(permissions, requestCode);
    }

    void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Fragment fragment = permissionRequests.remove(requestCode);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
