package com.wellenex.skin

import android.app.Application
import android.content.Context

/**
 * The ad layer's hold on the app: its application, its settings and how to read its device ids.
 * The app's start sets it up (init) before anything of the layer runs.
 */
object AppContext {
    /**
     * Reading application before init throws, since it is lateinit.
     */
    lateinit var application: Application
        private set

    var config: Config? = null
        private set

    private var ids: DeviceIds? = null

    /**
     * This may run again. Each call replaces all three values, and a null config or ids clears the
     * earlier one.
     */
    fun init(application: Application, config: Config?, deviceIds: DeviceIds?) {
        this.application = application
        this.config = config
        this.ids = deviceIds
    }

    fun getContext(): Context = application

    fun getDeviceIds(): DeviceIds? = ids

    /**
     * requestParamProvider gives the param sent with the config fetch and the profile report;
     * primaryAdId and secondaryAdId are the feed ad ids shown in the narrower width.
     */
    class Config(
        val requestParamProvider: (() -> String?)?,
        val primaryAdId: String? = null,
        val secondaryAdId: String? = null
    )

    class DeviceIds(val smdidGetter: (() -> String?)?)
}
