package com.tormeren.gameshell

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.tormeren.gameshell.utils.InterstitialAdManager
import androidx.lifecycle.lifecycleScope
import com.tormeren.gameshell.utils.OfflineAppHelper
import com.tormeren.gameshell.utils.StartupScheduler
import com.tormeren.gameshell.utils.UpdateChecker
import com.tormeren.gameshell.utils.UploadUrlsUtils
import com.tormeren.gameshell.utils.VideoCacheHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The launcher screen.
 */
class MainActivity : FragmentActivity() {

    /**
     * The update check, offline set-up and host report are called before the wait below is
     * launched, so none of them waits for start-up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpdateChecker.INSTANCE.checkUpdate(this)
        OfflineAppHelper.offlineInit(this)
        UploadUrlsUtils.uploadUrlsInfo(this)
        // The reward videos load once start-up lets them (StartupScheduler).
        lifecycleScope.launch {
            // Suspends until the start-up value is non-blank. It stays null while start-up still
            // waits, and the wait ends with the activity's lifecycle.
            StartupScheduler.startupFlow.first { !it.isNullOrBlank() }
            VideoCacheHelper.loadFirst(this@MainActivity) { Log.i("MainActivity", "reward videos loaded, cache mode ${VideoCacheHelper.getCacheMode()}") }
        }
        InterstitialAdManager.instance.preloadAds(this)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only on create, so coming back to this screen hands the
        // manager this activity again.
        InterstitialAdManager.instance.setActivity(this)
    }
}
