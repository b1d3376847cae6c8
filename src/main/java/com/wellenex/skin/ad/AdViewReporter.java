package com.wellenex.skin.ad;

import analytics.event.report.EventReporter;

import android.os.Build;
import android.view.View;

/**
 * Reports an ad view's exposure: when the view is shown (attached, it and its parents visible),
 * one "ad_owl_exposure" event with the lowercased brand, as AdOwlTracker reports actions.
 */
public final class AdViewReporter {
    public static final AdViewReporter INSTANCE = new AdViewReporter();

    private AdViewReporter() {
    }

    public final void reportView(View view) {
        // Every call that finds the view shown reports again; nothing here limits a view to one
        // report.
        if (view != null && view.isShown()) {
            EventReporter.onEvent(view.getContext(), "ad_owl_exposure", Build.BRAND.toLowerCase());
        }
    }
}
