/*
 * Turns a permission type code into Android runtime permissions and reports through a Boolean
 * callback whether they are all held. Both entry points build a list of still-missing permissions
 * with addIfNotGranted. checkPermissions only reports the result. requestPermissions hands the
 * missing ones to PermissionUtils with a PermissionCallback, which forwards the outcome, starts a
 * location request after a type "2" grant, and opens the app's system settings page on denial.
 */
package com.tormeren.gameshell.utils

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.dratetia.support.location.LocationHelper
import com.dratetia.support.permission.PermissionUtils
import com.dratetia.support.permission.callback.ListPermissionCallback
import com.dratetia.support.permission.model.PermissionItem

object PermissionHelper {
    /**
     * Type "1" maps to storage read and write and type "2" to fine and coarse location. Any other
     * non-blank type adds nothing, so the callback gets true without a prompt. The callback may
     * run at once or later from PermissionCallback.
     */
    fun requestPermissions(
        activity: FragmentActivity,
        permissionsType: String?,
        callback: (permissionsGranted: Boolean) -> Unit,
    ) {
        if (permissionsType.isNullOrBlank()) {
            callback.invoke(false)
            return
        }
        val permissions = mutableListOf<String>()
        // 需要存储权限
        if (permissionsType == "1") {
            addIfNotGranted(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            addIfNotGranted(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (permissionsType == "2") {
            addIfNotGranted(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION)
            addIfNotGranted(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        // Only permissions not already granted reach the request; for example, with coarse
        // location held and fine missing, only fine location is requested.
        if (permissions.isNotEmpty()) {
            PermissionUtils.applyForFragmentActivity(
              activity,
                permissions.toTypedArray(),
                PermissionCallback(
                    permissionsType,
                    activity,
                    callback,
                ),
            )
        } else {
            callback.invoke(true)
        }
    }

    /**
     * Uses the same type mapping as requestPermissions but never prompts. It answers true only
     * when every permission of the type is already granted, and false for a null or blank type.
     */
    fun checkPermissions(
        activity: FragmentActivity,
        permissionsType: String?,
        callback: (permissionsGranted: Boolean) -> Unit,
    ) {
        if (permissionsType.isNullOrBlank()) {
            callback.invoke(false)
            return
        }
        val permissions = mutableListOf<String>()
        // 需要存储权限
        if (permissionsType == "1") {
            addIfNotGranted(activity, permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            addIfNotGranted(activity, permissions, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        if (permissionsType == "2") {
            addIfNotGranted(activity, permissions, Manifest.permission.ACCESS_FINE_LOCATION)
            addIfNotGranted(activity, permissions, Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        if (permissions.isNotEmpty()) {
            callback.invoke(false)
        }else{
            callback.invoke(true)
        }


    }

    class PermissionCallback constructor(
        private val type: String,
        private val activity: FragmentActivity,
        private val callback: (permissionsGranted: Boolean) -> Unit,
    ) : ListPermissionCallback {
        override fun onGranted(granted: MutableList<PermissionItem>?) {
            // 定位权限
            if (type == "2") {
                LocationHelper.getInstance(activity).requestLocation()
            }
            callback.invoke(true)
        }

        override fun onRationale(denied: MutableList<PermissionItem>?) {
            callback.invoke(false)
        }

        /**
         * After answering false, sends the user to this app's details page in system settings,
         * addressed by a package URI built from the app's own package name.
         */
        override fun onDenied(permanentlyDenied: MutableList<PermissionItem>?) {
            callback.invoke(false)
            activity.startActivity(
                Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                ).setData(
                    Uri.fromParts(
                        "package",
                        activity.packageName,
                        null,
                    ),
                ),
            )
        }

        override fun onComplete() {}
    }

    /**
     * Appends the permission only when ContextCompat reports it as not granted, so the list stays
     * empty when everything is already held.
     */
    private fun addIfNotGranted(
        context: Context,
        permissions: MutableList<String>,
        permission: String,
    ) {
        if (ContextCompat.checkSelfPermission(
            context,
            permission,
        ) != PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(permission)
        }
    }
}
