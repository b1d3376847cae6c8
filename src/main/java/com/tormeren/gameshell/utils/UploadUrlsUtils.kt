/*
 * Probes a list of hosts on a background coroutine, at a chance set remotely, and uploads what
 * each one returned. uploadUrlsInfo reads a comma-separated host list from OnlineParams and
 * requests each host over https. For each host it records the status code, the headers as JSON and
 * the body, or "-1" and the exception message if the request fails. sendUrlsInfo then encodes the
 * results with a timestamp and posts them. Errors at every stage are swallowed, and nothing is
 * sent if the host list is missing.
 */
package com.tormeren.gameshell.utils

import android.content.Context
import com.tormeren.gameshell.api.UploadUrlsApi
import com.tormeren.gameshell.config.OnlineParams
import com.tormeren.gameshell.model.UrlProbeResult
import com.tormeren.gameshell.model.UrlUploadBody
import com.dratetia.support.network.ApiFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import kotlin.random.Random

object UploadUrlsUtils {

    private val gson = Gson()

    private fun getCachedHostUrls(): String? =
        OnlineParams.getString("app_host_urls")

    /**
     * Blocks on execute(), so it must run off the main thread, as it does inside the
     * uploadUrlsInfo coroutine; the seconds timestamp goes both into the encoded body and into the
     * call itself.
     */
    private fun sendUrlsInfo(context: Context, list: ArrayList<UrlProbeResult>) {
        try {
            val timestamp = System.currentTimeMillis() / 1000
            val body = UrlUploadBody(list, timestamp)
            val encrypt = BitwiseBase64Codec.encode(gson.toJson(body))
            ApiFactory.create(UploadUrlsApi::class.java).uploadUrls(context.packageName, timestamp, encrypt).execute()
        } catch (_: Throwable) {
        }
    }

    // Percentage chance (0..100) of probing the hosts; defaults to 100 when missing, blank or invalid.
    private fun shouldRefreshUrls(): Boolean {
        return try {
            // For example, "30" gives p=30, and nextInt(0, 100) returns 0..99, so the probe runs
            // on 30 of 100 outcomes; "0" never runs it and "100" always does. Non-numeric text
            // throws, which is caught and returns true.
            val p = OnlineParams.getString("app_refresh_urls_probability")?.takeIf { it.isNotBlank() }?.toInt() ?: 100
            p > Random.nextInt(0, 100)
        } catch (_: Throwable) {
            true
        }
    }

    fun uploadUrlsInfo(context: Context) {
        if (!shouldRefreshUrls()) return
        GlobalScope.launch {
            try {
                val cachedHosts = getCachedHostUrls() ?: return@launch
                val urlList = ArrayList<UrlProbeResult>()
                // Entries are not trimmed, so a space after a comma becomes part of the URL.
                for (url in cachedHosts.split(",")) {
                    val result = UrlProbeResult()
                    result.url = url
                    try {
                        // A new client is built for each host, and every probe is limited by
                        // 5-second connect, read and write timeouts.
                        val client = OkHttpClient().newBuilder()
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .readTimeout(5, TimeUnit.SECONDS)
                            .writeTimeout(5, TimeUnit.SECONDS)
                            .build()
                        val resp = client.newCall(Request.Builder().url(ApiFactory.resolveUrl("https://$url")).build()).execute()
                        val headers = resp.headers()
                        val headerJson = JsonObject()
                        // For a header that repeats, headers.get keeps only its last value.
                        headers.names().forEach { name -> headers.get(name)?.let { headerJson.addProperty(name, it) } }
                        result.response_head = gson.toJson(headerJson)
                        result.status_code = resp.code().toString()
                        result.response = resp.body()?.string()
                    } catch (e: Throwable) {
                        result.status_code = "-1"
                        result.response = e.message
                    }
                    urlList.add(result)
                }
                // Runs even when every probe failed, with results in the same order as the host
                // list.
                sendUrlsInfo(context, urlList)
            } catch (_: Throwable) {
            }
        }
    }
}
