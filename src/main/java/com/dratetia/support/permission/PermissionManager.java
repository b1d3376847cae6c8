/*
 * Keeps one process-wide instance that stores the permissions to request together with an item
 * callback and a list callback, and hands the request and its result to one shared
 * PermissionRequester. The requester reads the permissions back through getInstance and reports
 * through the notify methods. Each notify method forwards to its callback and does nothing when
 * that callback is null. Callers set a callback with its permissions before calling request.
 * clearCallbacks drops both callbacks but leaves the permissions array in place.
 */
package com.dratetia.support.permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.dratetia.support.permission.callback.ItemPermissionCallback;
import com.dratetia.support.permission.callback.ListPermissionCallback;
import com.dratetia.support.permission.model.PermissionItem;

import java.util.List;

public class PermissionManager {
    private static PermissionManager instance;
    private String[] permissions;
    private ItemPermissionCallback itemCallback;
    private ListPermissionCallback listCallback;

    /**
     * Static and created lazily in getInstance, so every request and every result handler uses the
     * same requester and its result lists.
     */
    private static PermissionRequester requester;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        if (requester == null) {
            requester = new PermissionRequester();
        }
        return instance;
    }


    public ListPermissionCallback getListCallback() {
        return listCallback;
    }

    public void request(LifecycleOwner owner) {
        requester.request(owner);
    }

    /**
     * Both setters write the same permissions field, so the last setter called decides what
     * request checks. A callback set earlier stays set until clearCallbacks runs.
     */
    public void setListCallback(@NonNull ListPermissionCallback listCallback, String... permissions) {
        this.listCallback = listCallback;
        this.permissions = permissions;
    }

    public void setItemCallback(@NonNull ItemPermissionCallback itemCallback, String... permissions) {
        this.itemCallback = itemCallback;
        this.permissions = permissions;
    }

    public void clearCallbacks() {
        this.itemCallback = null;
        this.listCallback = null;
    }

    /**
     * Reported to the item callback as onDenied, the outcome for a refused permission that gets no
     * rationale.
     */
    public void notifyNeverAskAgain(PermissionItem item) {
        if (getItemCallback() != null) {
            getItemCallback().onDenied(item);
        }
    }

    public void notifyRationale(PermissionItem item) {
        if (getItemCallback() != null) {
            getItemCallback().onRationale(item);
        }
    }

    public ItemPermissionCallback getItemCallback() {
        return itemCallback;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void notifyGranted(PermissionItem item) {
        if (getItemCallback() != null) {
            getItemCallback().onGranted(item);
        }
    }


    public void notifyRationaleList(List<PermissionItem> list) {
        if (getListCallback() != null) {
            getListCallback().onRationale(list);
        }
    }


    public void notifyComplete() {
        if (getListCallback() != null) {
            getListCallback().onComplete();
        }
    }


    public void notifyDeniedList(List<PermissionItem> list) {
        if (getListCallback() != null) {
            getListCallback().onDenied(list);
        }
    }


    public void notifyGrantedList(List<PermissionItem> list) {
        if (getListCallback() != null) {
            getListCallback().onGranted(list);
        }
    }



    /**
     * The host must call this from its own permission-result handler, or no callback hears the
     * outcome of a dialog.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        requester.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }
}
