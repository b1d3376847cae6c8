package com.dratetia.support.ad.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for ad code: parsing zone ids and reaching the main thread.
 */
public final class AdThreads {

    private AdThreads() {
    }

    /** The zone ids of a comma-separated id string, trimmed, blanks left out. */
    public static List<String> parseIds(String ids) {
        // Example: " a, ,b," gives [a, b]; ids must not be null.
        List<String> result = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                result.add(id.trim());
            }
        }
        return result;
    }

    /** A handler that runs its work on the main thread. */
    public static Handler mainHandler() {
        // A new Handler at each call; work posted from any thread runs on the main looper.
        return new Handler(Looper.getMainLooper());
    }
}
