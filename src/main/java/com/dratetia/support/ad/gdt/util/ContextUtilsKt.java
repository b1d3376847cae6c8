/*
 * Walks a Context's ContextWrapper chain to find the Activity behind it, or to tell whether that
 * Activity is finishing or destroyed. An Application ends either walk at once.
 */
package com.dratetia.support.ad.gdt.util;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

public final class ContextUtilsKt {

    public static final Activity findActivity(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // Application is tested first because it is itself a ContextWrapper and would otherwise be
        // unwrapped; Activity is tested before ContextWrapper for the same reason.
        if (!(context instanceof Application)) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                Context baseContext = ((ContextWrapper) context).getBaseContext();
                // A null base context fails this check instead of ending the recursion.
                Intrinsics.checkNotNullExpressionValue(baseContext, "this.baseContext");
                return findActivity(baseContext);
            }
        }
        return null;
    }

    /**
     * Results: Application gives false, null gives true, an Activity gives true if finishing or
     * destroyed, another wrapper recurses on its base, and any other Context gives false.
     */
    public static final <T extends Context> boolean isContextDestroyed(T context) {
        boolean isApplication = context instanceof Application;
        boolean destroyed = true;
        if (!isApplication) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
                if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 ? activity.isDestroyed() : false)) {
                    return destroyed;
                }
            } else {
                if (context instanceof ContextWrapper) {
                    return isContextDestroyed(((ContextWrapper) context).getBaseContext());
                }
                if (context == null) {
                    return destroyed;
                }
            }
        }
        return false;
    }
}
