package com.tormeren.gameshell.utils

import android.content.Context
import com.tormeren.gameshell.CustomApplication
import com.tormeren.gameshell.config.OnlineParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The start-up's switches and state: whether the Startup event waits for the install trace, and
 * the start-up value that the reward-video cache waits for (blank until start-up stops waiting).
 */
object StartupScheduler {
    private const val TRACE_KEY = "startup_trace"
    private val startup = MutableStateFlow<String?>(null)

    val startupValue: String?
        get() = startup.value

    val startupFlow: Flow<String?> = startup

    /** The online param [TRACE_KEY], fetched afresh (the last one known if the fetch fails): "0" turns tracing off. */
    fun startUpTraceFlow(): Flow<Boolean> = flow {
        // This fetch blocks the thread that collects. Its result is ignored because getString then
        // answers either the fresh value or the kept one.
        OnlineParams.fetch(CustomApplication.applicationContext.getSharedPreferences("online_params", Context.MODE_PRIVATE))
        emit(OnlineParams.getString(TRACE_KEY) != "0")
    }

    /** Marks whether start-up still waits; once it stops, the start-up value is the time it stopped. */
    fun awaitStartup(waiting: Boolean) {
        // The first stop time sticks: stopping at 1000 gives "1000", and a later stop keeps
        // "1000". Waiting again clears it to null.
        startup.value = if (waiting) null else startup.value ?: System.currentTimeMillis().toString()
    }
}
