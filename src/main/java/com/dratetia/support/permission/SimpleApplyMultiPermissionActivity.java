package com.dratetia.support.permission;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * A see-through activity that asks for the permissions PermissionManager holds for its list
 * callback (code 1002), hands the result on and closes.
 */
public class SimpleApplyMultiPermissionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks through this activity, so the result comes to onRequestPermissionsResult below.
        PermissionManager.getInstance().request(this);
        // Every permission already held: the callback has had its answer and was cleared.
        if (PermissionManager.getInstance().getListCallback() == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Closes once the result is handed on, whatever the result was.
        finish();
    }
}
