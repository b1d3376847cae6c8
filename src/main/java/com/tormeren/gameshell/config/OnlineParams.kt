package com.tormeren.gameshell.config

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.dratetia.support.network.ApiFactory
import retrofit2.Call
import retrofit2.http.GET
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * The app's online params: key-value settings fetched from the config endpoint and kept in
 * preferences, so that the last ones known answer until a fetch succeeds.
 */
object OnlineParams {
    private const val TAG = "OnlineParams"
    private const val PREFS = "online_params"
    private val params = ConcurrentHashMap<String, String>()

    /** Loads the kept params, then fetches fresh ones off the main thread. */
    @JvmStatic
    fun init(context: Context) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // Only String values are taken; an entry of another type in these preferences is skipped.
        for ((key, value) in prefs.all) {
            if (value is String) params[key] = value
        }
        // execute blocks, so the fetch gets its own thread. Until it ends, getString answers the
        // kept params.
        thread(name = "online-params") { fetch(prefs) }
    }

    /** Replaces the params with the server's; on a failure the old ones stay. */
    @JvmStatic
    fun fetch(prefs: SharedPreferences): Boolean {
        val fresh = try {
            // A null body, such as after an error status, fails the fetch like an exception does.
            ApiFactory.create(OnlineParamsApi::class.java).fetch().execute().body()
        } catch (e: Exception) {
            Log.w(TAG, "fetch failed: $e")
            null
        } ?: return false
        // Cleared before filling, so a key the server no longer sends is gone from memory and from
        // preferences.
        params.clear()
        params.putAll(fresh)
        prefs.edit().clear().apply { fresh.forEach { (key, value) -> putString(key, value) } }.apply()
        Log.i(TAG, "fetched ${fresh.size} params")
        return true
    }

    @JvmStatic
    fun getString(key: String): String? = params[key]
}

interface OnlineParamsApi {
    @GET("app/online_params")
    fun fetch(): Call<Map<String, String>>
}
