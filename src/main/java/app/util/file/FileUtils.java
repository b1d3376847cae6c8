package app.util.file;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the values kept on this device: AES-CBC under a key derived from getKey(), a random
 * IV in front of the cipher text, Base64 without line breaks.
 */
public final class FileUtils {
	private static final String KEY = "app.util.file.local.store";

	public static String getKey() {
		return KEY;
	}

	public static String encrypt(String key, String value) throws Exception {
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
		byte[] out = new byte[iv.length + encrypted.length];
		System.arraycopy(iv, 0, out, 0, iv.length);
		System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
		return Base64.encodeToString(out, Base64.NO_WRAP);
	}

	public static String decrypt(String key, String value) throws Exception {
		byte[] data = Base64.decode(value, Base64.NO_WRAP);
		byte[] iv = new byte[16];
		System.arraycopy(data, 0, iv, 0, iv.length);
		byte[] plain = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data, iv.length, data.length - iv.length);
		return new String(plain, StandardCharsets.UTF_8);
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		byte[] keyBytes = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(keyBytes, 0, 16, "AES"), new IvParameterSpec(iv));
		return cipher;
	}
}
