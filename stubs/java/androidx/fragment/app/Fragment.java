/*
 * Stand-in for androidx.fragment's Fragment: a headless part of one FragmentActivity, added and
 * removed through its FragmentManager, with a LifecycleRegistry that follows it. Its permission
 * requests go through the activity, whose result comes back to the fragment that asked.
 */
package androidx.fragment.app;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class Fragment implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FragmentActivity activity;
    private Bundle arguments;

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final FragmentActivity requireActivity() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        }
        return activity;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public final Bundle requireArguments() {
        if (arguments == null) {
            throw new IllegalStateException("Fragment " + this + " does not have any arguments.");
        }
        return arguments;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().getSupportFragmentManager().requestPermissions(this, permissions, requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The fragment moves straight to RESUMED whatever state the activity is in. androidx never
     * takes a fragment past its activity's state.
     */
    void performCreate(FragmentActivity activity) {
        this.activity = activity;
        onCreate(null);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    void performDestroy() {
        if (activity == null) {
            return;
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        onDestroy();
        activity = null;
    }
}
