package com.dratetia.support.clutils.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport encoding of encoded data fields in server answers: UTF-8 text in Base64.
 */
public final class CodecUtils {

    private CodecUtils() {
    }

    public static String decode(String encoded) {
        // Base64.DEFAULT accepts line breaks; input that is not Base64 throws
        // IllegalArgumentException.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
