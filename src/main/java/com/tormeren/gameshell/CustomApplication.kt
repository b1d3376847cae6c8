package com.tormeren.gameshell

import android.app.Application
import android.content.Context
import com.dratetia.support.ad.AdSdkConfig
import com.dratetia.support.ad.AdSdkManager
import com.dratetia.support.ad.base.AdRepository
import com.tormeren.gameshell.config.OnlineParams
import com.tormeren.gameshell.utils.AppInitializer

/**
 * The app's Application: keeps the process-wide context and runs the start-up once.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
        OnlineParams.init(this)
        AdSdkManager.init(AdSdkConfig(this))
        AdRepository.INSTANCE.setCacheEnabled(true, 24 * 60 * 60 * 1000L)
        AppInitializer.instance.init(this)
    }

    companion object {
        lateinit var app: CustomApplication
            private set

        val appContext: Context
            get() = app

        val applicationContext: Context
            get() = app.applicationContext
    }
}
