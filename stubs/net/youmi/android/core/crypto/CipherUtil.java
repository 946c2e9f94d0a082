/*
 * Stand-in for the Youmi ad SDK's settings cipher: AES-GCM with a key made from SHA-256 of the key
 * bytes followed by the package name; the text is Base64 of a random 12-byte IV plus the cipher text.
 */
package net.youmi.android.core.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtil {

	private static final SecureRandom random = new SecureRandom();

	/** A new random 16-byte key. */
	public static byte[] generateKey() {
		byte[] key = new byte[16];
		random.nextBytes(key);
		return key;
	}

	/** Base64 text of value, or null on failure. */
	public static String encrypt(String value, String packageName, byte[] key) {
		try {
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			byte[] enc = cipher(Cipher.ENCRYPT_MODE, packageName, key, iv)
					.doFinal(value.getBytes(StandardCharsets.UTF_8));
			byte[] out = new byte[iv.length + enc.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(enc, 0, out, iv.length, enc.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** The value encrypt was given, or null when the text, key or package name do not match. */
	public static String decrypt(String cipherText, String packageName, byte[] key) {
		try {
			byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
			byte[] iv = new byte[12];
			System.arraycopy(in, 0, iv, 0, iv.length);
			byte[] plain = cipher(Cipher.DECRYPT_MODE, packageName, key, iv)
					.doFinal(in, iv.length, in.length - iv.length);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String packageName, byte[] key, byte[] iv) throws Exception {
		MessageDigest sha = MessageDigest.getInstance("SHA-256");
		sha.update(key);
		sha.update(packageName.getBytes(StandardCharsets.UTF_8));
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(mode, new SecretKeySpec(sha.digest(), "AES"), new GCMParameterSpec(128, iv));
		return c;
	}
}
