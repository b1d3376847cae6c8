/*
 * Stand-in for androidx.fragment's DialogFragment: a fragment that shows the framework Dialog made
 * by onCreateDialog once it is added; closing the dialog removes the fragment.
 */
package androidx.fragment.app;

import android.app.Dialog;
import android.os.Bundle;

public class DialogFragment extends Fragment {
    private boolean cancelable = true;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireActivity());
    }

    public void show(FragmentManager manager, String tag) {
        // The transaction runs at once here, while androidx's show only commits it and lets it run
        // later.
        manager.beginTransaction().add(this, tag).commitNow();
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    void performCreate(FragmentActivity activity) {
        super.performCreate(activity);
        Dialog dialog = onCreateDialog(null);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> activity.getSupportFragmentManager().beginTransaction().remove(this).commitNow());
        dialog.show();
    }
}
