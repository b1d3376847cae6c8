package com.tormeren.gameshell

import android.app.Application
import android.content.Context
import app.trace.config.SdkConfig
import app.trace.stats.ActivityTracker
import cn.branonex.adstatistic.AdStatistic
import cn.branonex.adstatistic.AdStatisticConfig
import com.dratetia.support.ad.AdSdkConfig
import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.base.AdRepository
import com.tormeren.gameshell.config.OnlineParams
import com.dratetia.support.clutils.utils.ChannelUtils
import com.tormeren.gameshell.utils.AppInitializer
import com.tormeren.gameshell.utils.SmUtils
import com.tormeren.gameshell.utils.StartUpUtils
import com.wellenex.skin.AppContext
import com.wellenex.skin.ad.AdConfig

/**
 * The app's Application: keeps the process-wide context and runs the start-up once.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so code run by the steps below can already read CustomApplication.app.
        app = this
        OnlineParams.init(this)
        AdSdkManager.init(AdSdkConfig(this))
        // Cache lifetime of 24 hours: 24 × 60 × 60 × 1000 = 86,400,000 ms.
        AdRepository.INSTANCE.setCacheEnabled(true, 24 * 60 * 60 * 1000L)
        AppInitializer.instance.init(this)
        AdStatistic.INSTANCE.init(AdStatisticConfig.Builder().apply {
            application = this@CustomApplication
            // The bundled default ad config is read whole as text during start-up; use closes the
            // stream.
            defaultAdConfig = resources.openRawResource(R.raw.default_ad_config).bufferedReader().use { it.readText() }
            appName = getString(R.string.app_name)
            // Given as a function, so the channel is read when needed; the city and position
            // functions always give null.
            appChannel = { ChannelUtils.getChannel(this@CustomApplication) }
            cityCode = { null }
            latitude = { null }
            longitude = { null }
        }.build())
        AppContext.init(this, AppContext.Config({ ChannelUtils.getChannel(this) }), AppContext.DeviceIds { SmUtils.getSmdid() })
        AdConfig.instance.syncConfig()
        SdkConfig.getInstance().init(this)
        // Registered in onCreate, before any activity is created, so the tracker sees every one.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance().lifecycleCallbacks)
        SmUtils.initBaseSmdid()
        SmUtils.scheduleAdExtQuery()
        StartUpUtils.startUp()
    }

    companion object {
        /**
         * lateinit: reading app before onCreate throws.
         */
        lateinit var app: CustomApplication
            private set

        /**
         * The Application itself; applicationContext below asks it for its application context
         * instead.
         */
        val appContext: Context
            get() = app

        val applicationContext: Context
            get() = app.applicationContext
    }
}
