/*
 * Keeps one pending ad action in static state: setAction stores it, and reportAction sends its
 * name to the analytics and ad-statistics reporters, doing nothing while none is set.
 */
package com.wellenex.skin.ad;

import analytics.event.report.EventReporter;

import android.app.Application;
import android.os.Build;
import android.view.View;

import cn.branonex.adstatistic.report.AdActionReporter;

import com.wellenex.skin.AppContext;

public final class AdOwlTracker {
    private static AdAction pendingAction;

    public static final AdOwlTracker INSTANCE = new AdOwlTracker();

    private AdOwlTracker() {
    }

    public final void reportAction() {
        // The action is not cleared after reporting, so each later call resends the same action
        // until setAction replaces it.
        AdAction adAction = pendingAction;
        if (adAction != null) {
            Application context = AppContext.INSTANCE.getApplication();
            String actionName = adAction.getName();
            String brand = Build.BRAND;
            String lowerCase = brand.toLowerCase();
            // The event value joins name and brand, e.g. action "click" on brand "Xiaomi" gives
            // "click_xiaomi"; lowercasing uses the default locale.
            EventReporter.onEvent(context, "ad_owl_action", actionName + '_' + lowerCase);
            AdActionReporter.INSTANCE.onAction(adAction.getName());
        }
    }

    public final void setAction(AdAction adAction) {
        pendingAction = adAction;
    }

    public final void reportExposure(View view) {
        AdViewReporter.INSTANCE.reportView(view);
    }
}
