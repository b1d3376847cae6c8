package com.tormeren.gameshell.api

import com.tormeren.gameshell.model.AppUpdateConfig
import retrofit2.http.GET

/**
 * The app's remote config: stop and forced-update switches.
 */
interface ApiDefend {
    /**
     * A suspend Retrofit call throws on a failed request, so a null data only means the server
     * sent no config.
     */
    @GET("app/config")
    suspend fun fetchConfig(): AppConfigResponse
}

/** The config endpoint's answer; data is null when the server has no config for the app. */
data class AppConfigResponse(val data: AppUpdateConfig? = null)
