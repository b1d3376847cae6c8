package sdk.net.util;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, e.g. the 8-character IV seed of each gateway call.
 */
public class RandomStrings {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * 62 characters, each picked with equal chance. 8 characters give 62^8 ≈ 2.2 × 10^14 strings.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * Letters and digits only, so each character is one byte in any encoding (e.g. a 3DES key of
     * 24 characters is 24 bytes).
     */
    public static String randomString(int length) {
        // Length 0 gives an empty string; a negative length throws here.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
