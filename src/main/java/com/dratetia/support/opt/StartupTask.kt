package com.dratetia.support.opt

import android.app.Application

/**
 * One piece of start-up work that StartupTaskManager starts once the app is up.
 */
abstract class StartupTask(val application: Application) {

    /**
     * Asked when StartupTaskManager.start reaches this task.
     */
    abstract fun isReady(): Boolean
}
