/*
 * Public entry points take permissions and a callback, store them in PermissionManager, and start
 * the request by one of three routes. Those routes are starting SimpleApplyMultiPermissionActivity
 * or SimpleApplyPermissionActivity, asking directly on a FragmentActivity, or going through
 * PermissionFragmentLauncher. Below API 23 each entry point reports the permissions as granted
 * without touching the manager. After a request made directly on an activity, the result must be
 * passed back through onRequestPermissionsResult.
 */
package com.dratetia.support.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dratetia.support.permission.callback.ItemPermissionCallback;
import com.dratetia.support.permission.callback.ListPermissionCallback;
import com.dratetia.support.permission.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * 直接申请权限，可同时指定多个
     *
     * @param context  当前 Context
     * @param listener 申请回调
     */
    public static void applyForContextArray(@NonNull final Context context, String[] permissionList,
                                            ListPermissionCallback listener) {
        // Only reorders the arguments into the varargs form of applyForContext.
        applyForContext(context, listener, permissionList);
    }

    /**
     * 直接申请权限，可同时指定多个
     *
     * @param context  当前 Context
     * @param listener 申请回调
     */
    public static void applyForContext(@NonNull final Context context, ListPermissionCallback listener,
                                       String... permissionList) {
        // Below API 23 permissions are granted at install, so the listener gets every permission
        // as granted at once. An empty list
        // returns without calling the listener.
        if (Build.VERSION.SDK_INT < 23) {
            if (permissionList == null || permissionList.length == 0) {
                return;
            }
            // Each item is marked granted with no rationale, so two permissions give one onGranted
            // call with a list of two.
            List<PermissionItem> permissions = new ArrayList<>();
            for (String permission : permissionList) {
                permissions.add(new PermissionItem(permission, true, false));
            }
            listener.onGranted(permissions);
            return;
        }
        // From API 23 up, the callback and permissions are stored in the shared manager before the
        // activity starts. This method does not call request itself.
        PermissionManager.getInstance().setListCallback(listener, permissionList);

        if (context instanceof Activity) {
            context.startActivity(new Intent(context, SimpleApplyMultiPermissionActivity.class));
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            Intent intent = new Intent(context, SimpleApplyMultiPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 只申请一个权限
     *
     * @param context 当前 context
     */
    @Deprecated
    public static void applySingle(@NonNull final Context context, String permission,
                                   ItemPermissionCallback callback) {

        // Below API 23 the callback gets the single permission as granted at once.
        if (Build.VERSION.SDK_INT < 23) {
            PermissionItem item = new PermissionItem(permission, true, false);
            callback.onGranted(item);
            return;
        }
        // Stored as the item callback. The requester uses code 1001, with item-by-item reports,
        // only while no list callback is set.
        PermissionManager.getInstance().setItemCallback(callback, permission);
        if (context instanceof Activity) {
            context.startActivity(new Intent(context, SimpleApplyPermissionActivity.class));
        } else {
            Intent intent = new Intent(context, SimpleApplyPermissionActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 直接申请权限
     *
     * @param activity 当前 Activity
     * @param listener 申请回调
     */
    public static void applyForActivity(@NonNull final Activity activity, String[] permissionList,
                                        ListPermissionCallback listener) {
        // For an Activity that is not a FragmentActivity, the method does nothing and the listener
        // is never called.
        if (activity instanceof FragmentActivity) {
            if (Build.VERSION.SDK_INT < 23) {
                if (permissionList == null || permissionList.length == 0) {
                    return;
                }
                List<PermissionItem> permissions = new ArrayList<>();
                for (String permission : permissionList) {
                    permissions.add(new PermissionItem(permission, true, false));
                }
                listener.onGranted(permissions);
                return;
            }
            PermissionManager.getInstance().setListCallback(listener, permissionList);
            // The request runs on the activity itself. That activity's own result handler must
            // call onRequestPermissionsResult below, or the listener never hears the outcome.
            PermissionManager.getInstance().request((FragmentActivity) activity);
        }
    }

    /**
     * 直接申请权限
     *
     * @param fragmentActivity 当前 FragmentActivity
     * @param listener         申请回调
     */
    public static void applyForFragmentActivity(@NonNull final FragmentActivity fragmentActivity,
                                                String[] permissionList, ListPermissionCallback listener) {
        if (Build.VERSION.SDK_INT < 23) {
            if (permissionList == null || permissionList.length == 0) {
                return;
            }
            List<PermissionItem> permissions = new ArrayList<>();
            for (String permission : permissionList) {
                permissions.add(new PermissionItem(permission, true, false));
            }
            listener.onGranted(permissions);
            return;
        }

        PermissionManager.getInstance().setListCallback(listener, permissionList);
        // Unlike applyForActivity, the request is started through PermissionFragmentLauncher, not
        // on the activity directly.
        PermissionFragmentLauncher.launch(fragmentActivity);
    }

    /**
     * 处理申请结果的关键在于 {@link PermissionManager}
     * <pre>
     *      PermissionUtils.onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
     * </pre>
     *
     * @param activity     当前 activity
     * @param requestCode  onRequestPermissionsResult 中的 requestCode
     * @param permissions  onRequestPermissionsResult 中的 permissions
     * @param grantResults onRequestPermissionsResult 中的 grantResults
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Forwards to the shared requester. Codes 1001 and 1002 produce reports, and any other
        // code only clears the callbacks.
        PermissionManager.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

}
