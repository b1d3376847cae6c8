/*
 * Obscures text by inverting each bit of its UTF-8 bytes and Base64-encoding the result. decode
 * undoes the same two steps in reverse order, so decode(encode(s)) gives back s. Both methods use
 * Android's Base64 DEFAULT flag, which wraps long output with line breaks; decode accepts those
 * breaks.
 */
package com.tormeren.gameshell.utils;

import kotlin.text.Charsets;
import kotlin.jvm.internal.Intrinsics;

import android.util.Base64;

import java.nio.charset.Charset;

public final class BitwiseBase64Codec {

    // Inverts every byte of the text, then Base64-encodes the result.
    public static final String encode(String plain) {
        Intrinsics.checkNotNullParameter(plain, "<this>");
        Charset charset = Charsets.UTF_8;
        byte[] bytes = plain.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");

        byte[] convertedBytes = new byte[bytes.length];
        int length = bytes.length;
        int i = 0;

        // num advances in step with i, so each inverted byte lands at the same index it came from.
        for (int num = 0; i < length; ++i) {
            // The ~ operator is its own inverse: 0x41 becomes 0xBE, and inverting 0xBE gives 0x41
            // again, which is what lets decode restore the text.
            convertedBytes[num] = (byte) ~bytes[i];
            ++num;
        }

        String encoded = Base64.encodeToString(convertedBytes, Base64.DEFAULT);
        Intrinsics.checkNotNullExpressionValue(encoded, "encodeToString(convertedBytes, Base64.DEFAULT)");
        return encoded;
    }

    // Reverses encode: Base64-decodes, then inverts every byte back.
    public static final String decode(String base64Str) {
        Intrinsics.checkNotNullParameter(base64Str, "<this>");
        // Android's Base64.decode throws IllegalArgumentException when the input is not valid
        // Base64.
        byte[] decodeBytes = Base64.decode(base64Str, Base64.DEFAULT);

        int index = 0;
        byte[] convertedBytes = new byte[decodeBytes.length];

        Intrinsics.checkNotNullExpressionValue(decodeBytes, "decodeBytes");
        int length = decodeBytes.length;

        for (int i = 0; i < length; ++i) {
            convertedBytes[index] = (byte) ~decodeBytes[i];
            ++index;
        }

        return new String(convertedBytes, Charsets.UTF_8);
    }
}
