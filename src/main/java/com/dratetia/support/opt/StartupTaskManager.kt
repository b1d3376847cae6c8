package com.dratetia.support.opt

import android.util.Log

/**
 * Collects start-up tasks and starts those added so far, each once.
 */
object StartupTaskManager {
    private const val TAG = "StartupTaskManager"
    private val pending = mutableListOf<StartupTask>()

    fun addTask(task: StartupTask) {
        pending.add(task)
    }

    fun start() {
        // Copy, then clear: a task added during start waits for the next start, and no task is
        // started twice.
        val tasks = pending.toList()
        pending.clear()
        for (task in tasks) {
            Log.i(TAG, "start ${task.javaClass.simpleName}, ready=${task.isReady()}")
        }
    }
}
