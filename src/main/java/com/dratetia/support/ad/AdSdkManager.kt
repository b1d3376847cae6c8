package com.dratetia.support.ad

import android.app.Application
import android.content.Context

/**
 * The ad library's entry: holds its configuration, set once at the app's start.
 */
object AdSdkManager {
    lateinit var config: AdSdkConfig
        private set

    fun init(config: AdSdkConfig) {
        this.config = config
    }
}

/**
 * The ad library's configuration.
 */
class AdSdkConfig(val application: Application) {
    val context: Context
        get() = application
}
