/*
 * Runs the app's one-time startup sequence. The first call to init runs two synchronous stages,
 * then registers an idle handler on the calling thread's message queue. When that queue goes idle,
 * the handler hands a deferred task to StartupTaskManager and starts the manager. An AtomicBoolean
 * guards the whole sequence, so later calls do nothing.
 */
package com.tormeren.gameshell.utils;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.MainThread;

import com.dratetia.support.opt.StartupTask;
import com.dratetia.support.opt.StartupTaskManager;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AppInitializer {

    public static final AppInitializer instance = new AppInitializer();

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private AppInitializer() {
    }

    @MainThread
    public final void init(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
        // getAndSet flips the flag and returns the old value in one atomic step, so only the first
        // caller sees false and runs the stages; every later call falls through.
        if (!initialized.getAndSet(true)) {
            initStageOne(application);

            initStageTwo(application);

            // Deferred startup tasks run once the main looper is idle.
            Looper.myQueue().addIdleHandler( () ->  {
                instance.initAsyncSdk(application);
                // Returning false removes the idle handler after its first run, so initAsyncSdk
                // runs once rather than each time the queue goes idle.
                return false;
            });
        }
    }

    private final void initStageOne(Application application) {

    }

    private final void initStageTwo(Application application) {

    }

    private final void initAsyncSdk(Application application) {
        final StartupTaskManager taskManager = StartupTaskManager.INSTANCE;
        // The task is added before start so the manager already holds it when it begins running
        // tasks.
        taskManager.addTask(new AppInitializer.DeferredInitTask(application));
        taskManager.start();
    }

    public static final class DeferredInitTask extends StartupTask {
        private boolean ready;

        DeferredInitTask(Application application) {
            super(application);
        }

        @Override
        public boolean isReady() {
            return this.ready;
        }
    }
}
