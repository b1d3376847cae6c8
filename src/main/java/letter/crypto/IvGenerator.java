package letter.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * The CBC initialisation vector: the seed's UTF-8 bytes, cut or zero-padded to the cipher's block
 * size, so both sides that know the seed get the same vector.
 */
public class IvGenerator {
    public static byte[] generate(Cipher cipher, String seed) {
        byte[] iv = new byte[cipher.getBlockSize()];
        byte[] bytes = seed == null ? new byte[0] : seed.getBytes(StandardCharsets.UTF_8);
        // E.g. block size 8: a 5-byte seed fills bytes 0–4 and leaves 5–7 zero, and a 12-byte seed
        // keeps only its first 8. Length counts UTF-8 bytes, not characters.
        System.arraycopy(bytes, 0, iv, 0, Math.min(bytes.length, iv.length));
        return iv;
    }
}
