package com.dratetia.support.ad.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs report tasks (bidding notices) one after another, off the main thread.
 */
object AdReporter {
    /**
     * One daemon thread: reports run in the order given and never keep the process alive.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { Thread(it, "ad-reporter").apply { isDaemon = true } }

    fun report(task: Runnable) {
        executor.execute(task)
    }
}
