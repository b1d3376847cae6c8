package com.tormeren.gameshell;

import java.util.function.BooleanSupplier;

/** Waits for work the app does on its own threads. */
public final class Await {
    private Await() {
    }

    /**
     * Checks before each 50 ms sleep, so a condition that already holds returns at once. After the
     * given seconds it fails, naming what it waited for.
     */
    public static void until(String what, long seconds, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
