package com.dratetia.support.clutils.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * I/O helpers.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /** Closes the given object, ignoring null and any error from close. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Close errors are dropped, so cleanup never throws over an earlier error.
            closeable.close();
        } catch (IOException | RuntimeException ignored) {
        }
    }
}
