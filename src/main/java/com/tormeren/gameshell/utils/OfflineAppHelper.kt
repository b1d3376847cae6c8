/*
 * Fetches an update config on an IO coroutine from offlineInit and caches it in a field that
 * checkNotStopped reads from any caller. On the main thread it shows an update dialog when both
 * stop and force_update are "1" and the named package has no launch intent. Until a config is
 * cached, checkNotStopped returns true, so calls made before the fetch finishes pass.
 */
package com.tormeren.gameshell.utils

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.api.ApiDefend
import com.tormeren.gameshell.model.AppUpdateConfig
import com.tormeren.gameshell.widget.dialog.UpdateDialog
import com.dratetia.libraries.clui.tips.TipsToast
import com.dratetia.support.network.ApiFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object OfflineAppHelper {

    /**
     * Written from the IO coroutine in offlineInit and read by checkNotStopped; null until a fetch
     * succeeds or setCachedConfig is called.
     */
    private var cachedConfig: AppUpdateConfig? = null

    // Returns false when the app has been stopped remotely, showing the stop text if there is one.
    fun checkNotStopped(): Boolean {
        val config = cachedConfig
        if (config != null && config.stop == "1") {
            if (!config.stop_txt.isNullOrBlank()) {
                TipsToast.show(CustomApplication.appContext, config.stop_txt)
            }
            return false
        }
        return true
    }

    fun setCachedConfig(config: AppUpdateConfig?) {
        cachedConfig = config
    }

    fun offlineInit(activity: FragmentActivity) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            // Any network or parsing failure becomes null, and the coroutine then ends with the
            // cache left unchanged.
            val resp = try {
                ApiFactory.create(ApiDefend::class.java).fetchConfig()
            } catch (_: Throwable) {
                null
            }
            val config = resp?.data ?: return@launch
            setCachedConfig(config)

            withContext(Dispatchers.Main) {
                if (config.stop == "1" && config.force_update == "1") {
                    if (!isPackageInstalled(config.force_update_pn)) {
                        showForceUpdateDialog(activity, config)
                    }
                }
            }
        }
    }

    private fun isPackageInstalled(packageName: String?): Boolean {
        // A null package name counts as not installed, so the dialog is still shown.
        if (packageName == null) return false
        val pm = CustomApplication.app.packageManager
        // An installed package without a launchable activity also counts as not installed here.
        return pm.getLaunchIntentForPackage(packageName) != null
    }

    private fun showForceUpdateDialog(activity: FragmentActivity, config: AppUpdateConfig) {
        // The force flag is always true on this path, because the caller already checked
        // force_update; a missing URL or text becomes an empty string.
        UpdateDialog.newInstance(
            config.force_update == "1",
            config.force_update_url ?: "",
            config.force_update_txt ?: "",
            null,
            "offline"
        ).show(activity.supportFragmentManager)
    }
}
