package com.tormeren.gameshell.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that ends on other threads (test helper). */
final class Waits {
    private Waits() {
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds of 50 ms, about ten seconds, after which the assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Idling first runs work that other threads posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets work already under way finish, for checks that something did not happen. */
    static void settle() throws InterruptedException {
        // A fixed half second, since there is no condition to stop on.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
