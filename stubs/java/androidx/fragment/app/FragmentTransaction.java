/*
 * Stand-in for androidx.fragment's FragmentTransaction: adds and removes fragments of one
 * FragmentManager; commitNow runs them at once.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The tag is dropped here. androidx keeps it for findFragmentByTag.
     */
    public FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(() -> fragment.performCreate(manager.activity));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(fragment::performDestroy);
        return this;
    }

    public void commitNow() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
    }
}
