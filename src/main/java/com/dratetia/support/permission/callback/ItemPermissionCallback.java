package com.dratetia.support.permission.callback;

import com.dratetia.support.permission.model.PermissionItem;

/**
 * The answer to a request, one permission at a time.
 */
public interface ItemPermissionCallback {
    /**
     * Called once for each granted permission.
     */
    void onGranted(PermissionItem item);

    /** Refused with "never ask again". */
    void onDenied(PermissionItem item);

    /** Refused, but the app may ask again. */
    void onRationale(PermissionItem item);
}
