/*
 * Encrypts and decrypts with Triple DES in CBC mode with PKCS5 padding. The key comes from a
 * string's bytes and the IV from IvGenerator for a given seed. The String variants wrap the byte
 * variants with Base64 and default-charset conversion. Every method returns null instead of
 * throwing when anything fails.
 */
package letter.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TripleDesCipher {

    private static String TRANSFORMATION = "DESede/CBC/PKCS5Padding";

    public static String encryptToBase64(String secretKey, String clearText, String seed) {
        String encodedText = null;
        try {
            byte[] encryptedBytes = encrypt(secretKey, clearText.getBytes(), seed);
            encodedText = Base64Util.encode(encryptedBytes);
        } catch (Exception e) {
            //ignore
        }
        return encodedText;
    }

    public static byte[] encrypt(String secretKey, byte[] clearData, String seed) {
        byte[] returnValue = null;
        try {
            SecretKey key = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // decrypt builds its IV with the same call, so decrypting needs the seed that was used
            // to encrypt.
            IvParameterSpec parameterSpec = new IvParameterSpec(IvGenerator.generate(cipher, seed));
            cipher.init(Cipher.ENCRYPT_MODE, key, parameterSpec);

            // Padding always adds 1 to 8 bytes, so 20 bytes of input give 24 bytes and 16 bytes
            // also give 24.
            returnValue = cipher.doFinal(clearData);
        } catch (Exception e) {
            //ignore
        }
        return returnValue;
    }

    public static String decryptToString(String secretKey, String encodedText, String seed) {
        String decodedText = null;
        try {
            byte[] encryptedBytes = Base64Util.decode(encodedText);
            byte[] clearBytes = decrypt(secretKey, encryptedBytes, seed);
            // A null from decrypt makes this constructor throw, and the catch turns that into a
            // null result.
            decodedText = new String(clearBytes);
        } catch (Exception e) {
        	//ignore
        }
        return decodedText;

    }

    public static byte[] decrypt(String secretKey, byte[] encrypted, String seed) {
        byte[] returnValue = null;
        try {
            SecretKey key = new SecretKeySpec(secretKey.getBytes(), "DESede");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            IvParameterSpec parameterSpec = new IvParameterSpec(IvGenerator.generate(cipher, seed));
            cipher.init(Cipher.DECRYPT_MODE, key, parameterSpec);

            returnValue = cipher.doFinal(encrypted);
        } catch (Exception e) {
            //ignore
        }
        return returnValue;
    }
}
