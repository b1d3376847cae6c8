package com.tormeren.gameshell

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tormeren.gameshell.utils.InterstitialAdManager
import com.tormeren.gameshell.utils.OfflineAppHelper
import com.tormeren.gameshell.utils.UpdateChecker
import com.tormeren.gameshell.utils.UploadUrlsUtils

/**
 * The launcher screen.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UpdateChecker.INSTANCE.checkUpdate(this)
        OfflineAppHelper.offlineInit(this)
        UploadUrlsUtils.uploadUrlsInfo(this)
        InterstitialAdManager.instance.preloadAds(this)
    }

    override fun onResume() {
        super.onResume()
        InterstitialAdManager.instance.setActivity(this)
    }
}
