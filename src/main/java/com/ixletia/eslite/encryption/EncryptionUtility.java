/*
 * Stores the member's login id AES-encrypted in a private preferences file and reads it back, with
 * the key and IV taken from Base64 string resources; any failure is printed and swallowed.
 */
package com.ixletia.eslite.encryption;

import android.content.Context;
import android.util.Base64;

import com.ixletia.eslite.R;
import com.ixletia.eslite.common.AESUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps the member's login id encrypted in preferences, for the password re-entry screens.
 */
public class EncryptionUtility {

	private static final String PREFS = "encryption";
	private static final String ID = "id";

	/**
	 * Decodes the Base64 text of the given string resource into raw key or IV bytes.
	 */
	private static byte[] key(Context context, int resId) {
		return Base64.decode(context.getString(resId).getBytes(), Base64.DEFAULT);
	}

	/**
	 * If encryption throws, nothing is written and any id saved earlier stays.
	 */
	public static void saveID(String id, Context context) {
		try {
			String value = AESUtil.Encrypt(id, key(context, R.string.aesKey), key(context, R.string.aesIv));
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(ID, value).apply();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The saved id; "" when none was saved. */
	public static String readID(Context context) {
		String value = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(ID, null);
		// A missing entry and a failed decryption both give "", so callers can't tell them apart.
		if (value == null) return "";
		try {
			// This succeeds only if the stored value is Base64 of AES/CBC/PKCS5 ciphertext made
			// with the same key and IV.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(context, R.string.aesKey), "AES"),
					new IvParameterSpec(key(context, R.string.aesIv)));
			return new String(cipher.doFinal(Base64.decode(value, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
