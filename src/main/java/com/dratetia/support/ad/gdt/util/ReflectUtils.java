/*
 * Reads private fields of SDK objects by reflection, extracts a text value through a fixed field
 * chain, and checks whether a package has a launchable entry on the device.
 */
package com.dratetia.support.ad.gdt.util;

import kotlin.jvm.internal.Intrinsics;

import android.content.pm.PackageManager;

import com.dratetia.support.ad.AdSdkManager;

import java.lang.reflect.Field;

public final class ReflectUtils {
    public static final ReflectUtils INSTANCE = new ReflectUtils();

    private ReflectUtils() {
    }

    /**
     * Searches only fields declared by the object's own class, not inherited ones, and returns the
     * first name match. A missing field and a field holding null both give null. Only
     * IllegalAccessException is caught here; other reflection errors propagate to the caller.
     */
    private final Object getDeclaredFieldValue(String str, Object obj) {
        try {
            Field[] declaredFields = obj.getClass().getDeclaredFields();
            Intrinsics.checkNotNullExpressionValue(declaredFields, "fields");
            for (Field field : declaredFields) {
                if (Intrinsics.areEqual(field.getName(), str)) {
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Follows the SDK-internal field chain "a" -> "t" -> "at" and returns its text, or null.
     */
    public final String getAccessToken(Object obj) {
        // The first hop needs a non-null target because getDeclaredFieldValue calls getClass on
        // it; later hops are guarded by the null check after each read.
        if (obj == null) {
            return null;
        }
        try {
            Object declaredFieldValue = getDeclaredFieldValue("a", obj);
            if (declaredFieldValue == null) {
                return null;
            }
            declaredFieldValue = getDeclaredFieldValue("t", declaredFieldValue);
            if (declaredFieldValue == null) {
                return null;
            }
            declaredFieldValue = getDeclaredFieldValue("at", declaredFieldValue);
            if (declaredFieldValue == null) {
                return null;
            }
            return declaredFieldValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final boolean isPackageInstalled(String str) {
        if (str == null) {
            return false;
        }
        PackageManager packageManager = AdSdkManager.INSTANCE.getConfig().getApplication().getPackageManager();
        Intrinsics.checkNotNullExpressionValue(packageManager, "CLAd.config.application.packageManager");
        // Detection relies on a launch intent, so an installed package without a launcher activity
        // is reported as not installed.
        return packageManager.getLaunchIntentForPackage(str) != null;
    }
}
