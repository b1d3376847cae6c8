package com.dratetia.support.permission.callback;

import com.dratetia.support.permission.model.PermissionItem;

import java.util.List;

/**
 * The answer to a request for several permissions: each non-empty list once, then onComplete.
 */
public interface ListPermissionCallback {
    void onGranted(List<PermissionItem> granted);

    /** Refused with "never ask again": only the app's settings screen can grant these now. */
    void onDenied(List<PermissionItem> denied);

    /** Refused, but the app may ask again. */
    void onRationale(List<PermissionItem> rationale);

    /**
     * The end of the answer; no further calls follow for this request.
     */
    void onComplete();
}
