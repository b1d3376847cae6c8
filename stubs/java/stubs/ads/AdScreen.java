// Part of the ad SDK stand-ins (GDT, Kuaishou, Pangle; not served): their one ad page. A plain
// full-screen dialog on the activity with the ad (tag "ad": a tap is a click), a skip button
// (tag "skip": ends the video early) and a close button (tag "close"). The video plays for
// VIDEO_MILLIS on the main looper's clock.
package stubs.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdScreen {
    public static final long VIDEO_MILLIS = 15000;

    /** What happens on the page. */
    public interface Events {
        void onShow();

        void onClick();

        void onSkip();

        void onComplete();

        void onClose();
    }

    private AdScreen() {
    }

    /** Shows the page; false when the activity is gone (null, finishing or destroyed). */
    public static boolean show(Activity activity, Events events) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable end = events::onComplete;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(button(activity, "ad", v -> events.onClick()));
        page.addView(button(activity, "skip", v -> {
            if (handler.hasCallbacks(end)) {
                handler.removeCallbacks(end);
                events.onSkip();
            }
        }));
        page.addView(button(activity, "close", v -> dialog.dismiss()));
        dialog.setContentView(page);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(end);
            events.onClose();
        });
        dialog.show();
        events.onShow();
        handler.postDelayed(end, VIDEO_MILLIS);
        return true;
    }

    private static View button(Activity activity, String name, View.OnClickListener click) {
        TextView view = new TextView(activity);
        view.setText(name);
        view.setTag(name);
        view.setOnClickListener(click);
        return view;
    }
}
