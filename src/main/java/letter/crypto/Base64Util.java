package letter.crypto;

import android.util.Base64;

/**
 * Base64 without line breaks, as the envelope's key and the images travel.
 */
public class Base64Util {
    public static String encode(byte[] data) {
        // NO_WRAP: no newline every 76 characters and none at the end, so the text stays on one
        // line.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
