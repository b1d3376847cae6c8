/*
 * Encrypts a string with an RSA public key supplied as Base64-encoded X.509 bytes. The UTF-8 bytes
 * are split into chunks that each fit one PKCS#1 v1.5 block, and the encrypted chunks are
 * concatenated. encryptWithPublicKey parses the key through parsePublicKey first. Any failure
 * along the way is logged and makes the result null.
 */
package letter.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import sdk.net.util.AppLogger;

public class RsaEncryptor {
    public static byte[] encryptWithPublicKey(String content, String pubKey) {
        byte[] encrypted = null;
        Cipher cipher;
        ByteArrayOutputStream outputStream = null;
        try {
            PublicKey publicKey = parsePublicKey("RSA", pubKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] bytes = content.getBytes("UTF-8");
            // PKCS#1 v1.5 takes at most the key's size in bytes less 11 per block
            int blockSize = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
            // With a 2048-bit modulus the block is 245 bytes, so 300 input bytes become chunks of
            // 245 and 55, each encrypting to 256 bytes, 512 in all; empty content skips the loop
            // and returns an empty array.
            int offset = 0;
            outputStream = new ByteArrayOutputStream();
            while (offset < bytes.length) {
                int length = bytes.length - offset;
                // Only the final chunk can be shorter than blockSize, so shrinking it here ends
                // the loop right after that chunk.
                if (length < blockSize) {
                    blockSize = length;
                }
                byte[] cache = cipher.doFinal(bytes, offset, blockSize);
                outputStream.write(cache);
                offset += blockSize;
            }
            encrypted = outputStream.toByteArray();

        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    AppLogger.logException(e);
                }
            }
        }
        return encrypted;
    }

    /**
     * Errors from Base64 decoding or key parsing are not handled here and reach the catch in
     * encryptWithPublicKey.
     */
    private static PublicKey parsePublicKey(String algorithm, String pubKey) throws NoSuchAlgorithmException, Exception {
        byte[] pubDecoded = Base64Util.decode(pubKey);
        X509EncodedKeySpec spec = new X509EncodedKeySpec(pubDecoded);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        return keyFactory.generatePublic(spec);

    }
}
