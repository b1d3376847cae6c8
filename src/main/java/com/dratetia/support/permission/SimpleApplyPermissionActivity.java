package com.dratetia.support.permission;

import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * A see-through activity that asks for the permission PermissionManager holds for its item
 * callback (code 1001), hands the result on and closes.
 */
public class SimpleApplyPermissionActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Code 1001 makes PermissionUtils answer the item callback.
        ActivityCompat.requestPermissions(this, PermissionManager.getInstance().getPermissions(), 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Closes once the answer is handed on; this activity shows nothing of its own.
        finish();
    }
}
