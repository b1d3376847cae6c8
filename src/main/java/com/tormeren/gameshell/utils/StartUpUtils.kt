/*
 * Reports the ad-statistics Startup event once, from a background coroutine. The first value of
 * the startup trace flow picks the path, and tracing counts as on when that flow fails or emits
 * nothing. With tracing on, a ten-second fallback job and the install-trace callback race for one
 * AtomicBoolean, so only the winner tracks Startup through isReady.
 * StartupScheduler.awaitStartup(false) is called on both paths.
 */
package com.tormeren.gameshell.utils

import cn.branonex.adstatistic.AdStatistic
import cn.branonex.adstatistic.event.AdEventTracker
import cn.branonex.adstatistic.model.AdEventType
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object StartUpUtils {
    private val localJson = Gson()
    /**
     * Starts true. The first compareAndSet flips it, so every later isReady call returns false.
     */
    private val startupUnclaimed = AtomicBoolean(true)

    /** True once only: the first of the install trace's reply and the fallback takes the Startup event. */
    private fun isReady(): Boolean {
        return startupUnclaimed.compareAndSet(true, false)
    }

    fun startUp() {
        GlobalScope.launch {
            val isStartUpTrace = async {
                StartupScheduler.startUpTraceFlow().catch {
                    // A failing flow is treated like an empty one: both choose the tracing path.
                    emit(true)
                }.firstOrNull() ?: true
            }
            when (isStartUpTrace.await()) {
                true -> {
                    // Reports startup anyway if the install trace has not answered within ten seconds.
                    val fallbackJob = launch(Dispatchers.Default) {
                        delay(10 * 1000)
                        // If the callback cancels this job during the delay, neither this track
                        // nor the awaitStartup below runs.
                        if (isReady()) AdEventTracker.instance.track(AdEventType.Startup)
                        StartupScheduler.awaitStartup(false)
                    }
                    // The fallback timer is already counting, so about eight seconds of its window
                    // remain once the request starts.
                    delay(2000)
                    AdStatistic.INSTANCE.deviceIdProvider = {
                        SmUtils.getSmdidOrEmpty()
                    }
                    AdStatistic.INSTANCE.appNameProvider = {
                        DeviceFingerprintManager.getBlackBoxToken()
                    }
                    AdStatistic.INSTANCE.latitudeProvider = {
                        AntiFraudHelper.getEncodedDeviceId()
                    }
                    AdStatistic.INSTANCE.longitudeProvider = {
                        SmUtils.getAdExtId()
                    }
                    StartupScheduler.awaitStartup(false)
                    launch(Dispatchers.Default) {
                        ShareTraceHelper.requestInstallTrace { info ->
                            if (!isReady()) return@requestInstallTrace
                            // Once the flag is claimed, cancelling only skips the fallback's
                            // pending awaitStartup call.
                            if (!fallbackJob.isCompleted) {
                                fallbackJob.cancel()
                            }
                            // Null or blank info leaves extraInfo unchanged, but Startup is still
                            // tracked.
                            if (info?.isNotBlank() == true) {
                                AdStatistic.INSTANCE.extraInfo = info
                            }
                            AdEventTracker.instance.track(AdEventType.Startup)
                        }
                    }
                }

                // With tracing off, Startup is reported at once with no providers or extra info
                // set, and start-up stops waiting.
                false -> {
                    AdEventTracker.instance.track(AdEventType.Startup)
                    StartupScheduler.awaitStartup(false)
                }
            }

        }
    }
}
