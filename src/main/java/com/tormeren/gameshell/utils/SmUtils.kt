/*
 * Holds two identifiers obtained through Main and keeps them refreshed with main-looper Handlers.
 * smdid is requested by initBaseSmdid in a coroutine and retried every 5 seconds while the answer
 * is blank. adExtId comes from Main.onEvent and is queried again every 120 seconds once
 * scheduleAdExtQuery has been called.
 */
package com.tormeren.gameshell.utils

import android.os.Handler
import android.os.Looper
import cn.shuzilm.core.Main
import com.tormeren.gameshell.CustomApplication
import com.dratetia.support.clutils.utils.ChannelUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SmUtils {
    private var mainHandler: Handler = Handler(Looper.getMainLooper())
    private var smdid: String? = null

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler
    @JvmStatic
    fun getSmdid(): String? = smdid
    @JvmStatic
    fun setSmdid(smdid: String?) {
        this.smdid = smdid
    }
    private val timerHandler = Handler(Looper.getMainLooper())
    /**
     * Set false when a query starts and back to true only in onAdExtQueried, so a call made while
     * a query is outstanding returns at once.
     */
    private var canQueryAdExt = true
    private var adExtId = ""
    private var intervalSeconds = 120

    /**
     * A null or blank answer keeps the previous adExtId.
     */
    private fun onAdExtQueried(adExt: String?) {
        if (!adExt.isNullOrBlank()) {
            adExtId = adExt
        }
        canQueryAdExt = true
    }

    private fun retryQuery() {
        scheduleAdExtQuery()
    }

    fun queryAdExt() {
        if (!canQueryAdExt) return
        canQueryAdExt = false
        Main.onEvent(CustomApplication.applicationContext, "adExt", null, 1) { adExt ->
            onAdExtQueried(adExt)
        }
    }

    fun getSmdidOrEmpty(): String {
        smdid?.takeIf { it.isNotBlank() }?.let { return it }
        // No usable id yet: start fetching it and answer with an empty one for now
        initBaseSmdid()
        return ""
    }

    fun initBaseSmdid() {
        // Clearing pending retries leaves at most one queued; runCatching swallows exceptions
        // thrown by getQueryID.
        mainHandler.removeCallbacksAndMessages(null)
        GlobalScope.launch {
            runCatching {
                Main.getQueryID(
                    CustomApplication.applicationContext,
                    ChannelUtils.getChannel(CustomApplication.applicationContext),
                    "adExt",
                    1,
                ) { id ->
                    onSmdidReceived(id)
                }
            }
        }
    }

    private fun onSmdidReceived(id: String?) {
        setSmdid(id)
        // A blank id is still stored, then initBaseSmdid runs again 5000 ms later on the main
        // thread.
        if (getSmdid().isNullOrBlank()) {
            getMainHandler().postDelayed({ retryInitBaseSmdid() }, 5000L)
        }
    }

    private fun retryInitBaseSmdid() {
        initBaseSmdid()
    }

    fun getAdExtId(): String = adExtId

    fun scheduleAdExtQuery() {
        queryAdExt()
        // Keeps a single timer: after 120 * 1000 = 120000 ms, retryQuery re-enters this method,
        // repeating the query every two minutes.
        timerHandler.removeCallbacksAndMessages(null)
        timerHandler.postDelayed({
            retryQuery()
        }, intervalSeconds * 1000L)
    }
}
