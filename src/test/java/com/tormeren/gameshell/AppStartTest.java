package com.tormeren.gameshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.tormeren.gameshell.utils.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Counts the StartupTaskManager log lines that mark DeferredInitTask starting; the count shows
     * how often the task ran.
     */
    private static long startedTasks() {
        return ShadowLog.getLogsForTag("StartupTaskManager").stream()
                .filter(item -> item.msg.startsWith("start DeferredInitTask"))
                .count();
    }

    @Test
    public void appStartsFromItsManifestAndDefersTheStartupTaskUntilIdle() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        assertEquals(app, CustomApplication.Companion.getApp());
        // The application exists, but its task waits for an idle main looper, so it has not run
        // yet.
        assertEquals(0, startedTasks());

        // A second init does nothing: still one deferred task once the looper is idle.
        AppInitializer.instance.init(app);
        // Idle handlers run once the looper has handled its work and has none left.
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, startedTasks());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first screen must also come up to RESUMED after the deferred start.
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
    }
}
