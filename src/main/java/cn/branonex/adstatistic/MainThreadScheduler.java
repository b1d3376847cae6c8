package cn.branonex.adstatistic;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadScheduler {
    public static final MainThreadScheduler INSTANCE = new MainThreadScheduler();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadScheduler() {
    }

    /** Drops anything pending on the handler and posts the task again, 30 seconds from now. */
    public final void scheduleDelayedTask() {
        // Passing null clears every pending callback and message on this handler, so repeated
        // calls leave at most one scheduled task.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(ScheduledTask.INSTANCE, 30000L);
    }
}
