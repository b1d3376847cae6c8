// Part of the ad SDK stand-ins (GDT, Kuaishou, Pangle; not served): the view of a feed (or banner)
// ad. A plain text view with the ad's title (tag "ad"), 100dp high, that tells its SDK the ad was
// shown the first time it is on a window.
package stubs.ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.function.Consumer;

public final class FeedView {
    private FeedView() {
    }

    public static View make(Context context, String title, Consumer<View> shown) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setTag("ad");
        view.setMinHeight(Math.round(100 * context.getResources().getDisplayMetrics().density));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.accept(v);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return view;
    }
}
