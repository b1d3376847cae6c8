/*
 * Stand-in for androidx.fragment's FragmentManager: the manager of one FragmentActivity.
 */
package androidx.fragment.app;

public class FragmentManager {
    final FragmentActivity activity;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }
}
