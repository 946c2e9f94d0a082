/*
 * Stores one string value in a private preferences file in encrypted form and reads it back. Each
 * save creates a new key, encrypts the value with that key and the package name, and writes the
 * Base64 key under checkName and the ciphertext under valueName. Loading reverses those steps, so
 * a value can only be read back with the same pair of names it was saved with.
 */
package net.youmi.android.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import net.youmi.android.core.crypto.CipherUtil;

class EncryptedPrefs
{

	/**
	 * 替代SharedPreference：加密后写入，密钥保存在checkName下
	 */
	static boolean saveEncrypted(Context context, String prefsName,
			String valueName, String value, String checkName)
	{
		boolean succ = false;

		// Null or empty values are never written, so any pair stored earlier stays as it was and
		// false is returned.
		if (context == null || value == null || value.length() == 0)
		{
			return false;
		}

		try
		{
			// 获得加密密钥
			String packageName = context.getPackageName();
			byte[] byteKey = CipherUtil.generateKey();
			String textKey = new String(Base64.encode(byteKey, Base64.NO_WRAP));

			// 加密成串
			String sValue = CipherUtil.encrypt(value, packageName, byteKey);

			// 写入
			if (sValue != null)
			{
				SharedPreferences sp = context.getSharedPreferences(prefsName,
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				// Both entries go into one commit, so the key and the ciphertext are replaced
				// together; succ is true only if commit reports success, and any thrown error
				// leaves it false.
				editor.putString(checkName, textKey);
				editor.putString(valueName, sValue);
				succ = editor.commit();
			}
		}
		catch (Throwable e)
		{

		}

		return succ;
	}

	/**
	 * 替代SharedPreference：读取并解密，失败时返回defaultValue
	 */
	static String loadEncrypted(Context context, String prefsName,
			String valueName, String checkName, String defaultValue)
	{
		String value = defaultValue;

		if (context == null)
		{
			return defaultValue;
		}

		try
		{
			// 获得 SharedPreference
			SharedPreferences sp = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);

			if (sp != null)
			{
				// 获取加密之后的串
				String sValue = sp.getString(valueName, null);

				// 获取密钥
				if (sValue != null)
				{
					String sKey = sp.getString(checkName, null);

					// 解密
					if (sKey != null)
					{
						byte[] byteKey = Base64.decode(sKey, Base64.NO_WRAP);
						if (byteKey != null)
						{
							String packageName = context.getPackageName();
							String temp = CipherUtil.decrypt(sValue, packageName,
									byteKey);
							if (temp != null)
							{
								// The decrypted text is trimmed, so " 42 " comes back as "42". A
								// blank result falls back to defaultValue, just like a missing
								// entry, a missing key or any thrown error.
								temp = temp.trim();
								if (temp.length() > 0)
								{
									value = temp;
								}
							}
						}
					}
				}
			}

		}
		catch (Throwable e)
		{

		}

		return value;
	}

}
