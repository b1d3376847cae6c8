package com.tormeren.gameshell.utils;

import OooO.o00000O.OooO0o_2;
import OooO.o000OOo.OooO0Oo.o0000Ooo;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Reversible byte-inverting transform over Base64. It is encoding, not encryption: anyone can
 * reverse it. Decode of encode returns the original text.
 */
public final class BitwiseBase64Codec {

    // Inverts every byte of the text, then Base64-encodes the result.
    public static final String encode(String plain) {
        o0000Ooo.OooO0o0(plain, "<this>");
        Charset charset = OooO0o_2.OooO00o;
        byte[] bytes = plain.getBytes(charset);
        o0000Ooo.OooO0Oo(bytes, "(this as java.lang.String).getBytes(charset)");

        byte[] convertedBytes = new byte[bytes.length];
        int length = bytes.length;
        int i = 0;

        for (int num = 0; i < length; ++i) {
            convertedBytes[num] = (byte) ~bytes[i];
            ++num;
        }

        // Flag 0 is Base64.DEFAULT, whose output includes line breaks. Decode accepts them.
        String encoded = Base64.encodeToString(convertedBytes, 0);
        o0000Ooo.OooO0Oo(encoded, "encodeToString(convertedBytes, Base64.DEFAULT)");
        return encoded;
    }

    // Reverses encode: Base64-decodes, then inverts every byte back.
    public static final String decode(String base64Str) {
        o0000Ooo.OooO0o0(base64Str, "<this>");
        byte[] decodeBytesStep1 = Base64.decode(base64Str, 0);

        int index = 0;
        byte[] convertedBytes = new byte[decodeBytesStep1.length];

        o0000Ooo.OooO0Oo(decodeBytesStep1, "decodeBytes");
        int length = decodeBytesStep1.length;

        // Inverting is its own inverse: ~0x41 is 0xBE, and ~0xBE is 0x41 again.
        for (int i = 0; i < length; ++i) {
            byte b = decodeBytesStep1[i];
            int num = b;
            int bitValue = ~num;
            convertedBytes[index] = (byte) bitValue;
            ++index;
        }

        return new String(convertedBytes, OooO0o_2.OooO00o);
    }
}
