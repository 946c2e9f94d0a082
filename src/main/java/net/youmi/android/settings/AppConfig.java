/*
 * Holds the SDK's persistent settings, each kept as an encrypted entry pair in one preferences
 * file through EncryptedPrefs. Every accessor locks on the prefsName object, so reads, writes and
 * the static cache fields change for one caller at a time. Several getters cache the loaded value
 * in a static field and only go back to storage while that cache is empty or zero; setters update
 * the cache first and then write. The directory, product and user getters never cache and fall
 * back to computed defaults when nothing is stored.
 */
package net.youmi.android.settings;

import android.content.Context;

import java.io.File;

import net.youmi.android.AppConstants;
import net.youmi.android.core.log.ErrorReporter;
import net.youmi.android.core.util.CommonUtil;

/**
 * 配置
 */
public class AppConfig
{
	// prefs name
	private static final String prefsName = AppConstants.getPrefsName();

	// APP_KEY
	private static final String appKeyName = AppConstants.getAppKeyName();
	private static final String appKeyCheckName = AppConstants
			.getAppKeyCheckName();
	/**
	 * Cached app key. While it is null or empty, getAppKey reads storage again on every call.
	 */
	private static String appKey = null;

	// DEVICE_ID
	private static final String deviceIdName = AppConstants.getDeviceIdName();
	private static final String deviceIdCheckName = AppConstants
			.getDeviceIdCheckName();
	private static String deviceId = null;

	// L_COUNT
	private static final String launchCountName = AppConstants
			.getLaunchCountName();
	private static final String launchCountCheckName = AppConstants
			.getLaunchCountCheckName();
	/**
	 * Cached launch count. Any value of 0 or less makes getLaunchCount read storage again, so a
	 * stored count of 0 is re-read on each call.
	 */
	private static int launchCount = 0;

	// 渠道id
	private static final String channelIdName = AppConstants.getChannelIdName();
	private static final String channelIdCheckName = AppConstants.getChannelIdCheckName();
	private static String channelId = null;
	
	//缓存目录
	private static final String cacheDirName = AppConstants.getCacheDirName();
	private static final String cacheDirCheckName = AppConstants.getCacheDirCheckName();
	
	
	//app version code
	private static final String versionCodeName = AppConstants.getVersionCodeName();
	private static final String versionCodeCheckName = AppConstants.getVersionCodeCheckName();
	/**
	 * Cached version code. Only a value of exactly 0 makes getVersionCode reload it from storage.
	 */
	private static int versionCode = 0;


	//app serial number
	private static final String serialNumberName = AppConstants.getSerialNumberName();
	private static final String serialNumberCheckName = AppConstants.getSerialNumberCheckName();
	private static String serialNumber = null;
	
	private static final String storageDirName = AppConstants.getStorageDirName();
	private static final String storageDirCheckName = AppConstants.getStorageDirCheckName();
	
	private static final String timestampName = AppConstants.getTimestampName();
	private static final String timestampCheckName = AppConstants.getTimestampCheckName();
	
	
	private static final String productIdName = AppConstants.getIdName();
	private static final String productIdCheckName = AppConstants.getIdCheckName();
	
	private static final String userIdName = AppConstants.getUserIdName();
	private static final String userIdCheckName = AppConstants.getUserIdCheckName();

	public static String getAppKey(Context context)
	{
		try
		{
			synchronized (prefsName)
			{
				// Once a non-empty key is cached, it is returned without touching storage; only
				// setAppKey replaces it.
				if (CommonUtil.isEmpty(AppConfig.appKey))
				{
					AppConfig.appKey = EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.appKeyName,
							AppConfig.appKeyCheckName, null);
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		return AppConfig.appKey;
	}


	public static void setLaunchCount(Context context, int launchCount)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				// The cache is set before saving and keeps the new count even if the encrypted
				// write fails, because the result of saveEncrypted is ignored.
				AppConfig.launchCount = launchCount;
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.launchCountName, String.valueOf(launchCount),
						AppConfig.launchCountCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	/**
	 * 保存时间戳
	 */
	public static void setTimestamp(Context context, long timestamp)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				// The timestamp is not cached, so getTimestamp reads it from storage every time.
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.timestampName, String.valueOf(timestamp),
						AppConfig.timestampCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static void setAppKey(Context context, String appKey)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (appKey != null)
				{
					// Surrounding whitespace is removed. A null or blank key is ignored, leaving
					// both the cache and the stored value unchanged.
					appKey = appKey.trim();
					if (appKey.length() > 0)
					{
						AppConfig.appKey = appKey;
						EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
								AppConfig.appKeyName, appKey,
								AppConfig.appKeyCheckName);
					}
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static String getDeviceId(Context context)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (CommonUtil.isEmpty(AppConfig.deviceId))
				{
					AppConfig.deviceId = EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.deviceIdName,
							AppConfig.deviceIdCheckName, null);
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		return AppConfig.deviceId;
	}
	
	public static void setVersionCode(Context context, int versionCode)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				AppConfig.versionCode = versionCode;
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.versionCodeName, String.valueOf(versionCode),
						AppConfig.versionCodeCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}


	
	public static void setDeviceId(Context context, String deviceId)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (deviceId != null)
				{
					deviceId = deviceId.trim();
					if (deviceId.length() > 0)
					{
						AppConfig.deviceId = deviceId;
						EncryptedPrefs.saveEncrypted(context,
								AppConfig.prefsName, AppConfig.deviceIdName,
								deviceId, AppConfig.deviceIdCheckName);
					}
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static int getLaunchCount(Context context)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (AppConfig.launchCount <= 0)
				{
					// A missing entry yields the default "0". Stored text that is not a number
					// throws NumberFormatException, which is reported and leaves the count at its
					// previous value.
					AppConfig.launchCount = Integer.valueOf(EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.launchCountName,
							AppConfig.launchCountCheckName, "0"));
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		return AppConfig.launchCount;
	}
	
	public static void setChannelId(Context context, String channelId)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				// A null or empty id is cached here, but saveEncrypted skips writing it. The next
				// getChannelId then finds the cache empty and reloads the value stored earlier.
				AppConfig.channelId = channelId;
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.channelIdName, channelId,
						AppConfig.channelIdCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static String getChannelId(Context context)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (CommonUtil.isEmpty(AppConfig.channelId))
				{
					AppConfig.channelId = EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.channelIdName,
							AppConfig.channelIdCheckName, null);
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		return AppConfig.channelId;
	}
	
	public static void setCacheDir(Context context, String cacheDir)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{				
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.cacheDirName, cacheDir,
						AppConfig.cacheDirCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}

	
	public static String getCacheDir(Context context)
	{
		String dir = null;

		try
		{
			synchronized (AppConfig.prefsName)
			{
				// The stored directory is read again on every call rather than cached.
				dir = EncryptedPrefs.loadEncrypted(context, AppConfig.prefsName,
						AppConfig.cacheDirName, AppConfig.cacheDirCheckName, null);
				if (!CommonUtil.isEmpty(dir))
				{
					return dir;
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		// 默认值
		dir = getLibsDir(context) + File.separator
				+ AppConstants.getDefaultCacheDirName();
		return dir;
	}
	
	public static void setSerialNumber(Context context, String serialNumber)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				AppConfig.serialNumber = serialNumber;
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.serialNumberName, serialNumber,
						AppConfig.serialNumberCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static int getVersionCode(Context context)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (AppConfig.versionCode == 0)
				{
					// Unlike getLaunchCount, this reloads only when the cache is exactly 0, so a
					// negative cached code is returned as it is.
					AppConfig.versionCode = Integer.valueOf(EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.versionCodeName,
							AppConfig.versionCodeCheckName, "0"));
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
		return AppConfig.versionCode;
	}
	
	// storage directory
	public static void setStorageDir(Context context, String storageDir)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				EncryptedPrefs.saveEncrypted(context, AppConfig.prefsName,
						AppConfig.storageDirName, storageDir,
						AppConfig.storageDirCheckName);
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static String getSerialNumber(Context context)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (CommonUtil.isEmpty(AppConfig.serialNumber))
				{
					AppConfig.serialNumber = EncryptedPrefs.loadEncrypted(context,
							AppConfig.prefsName, AppConfig.serialNumberName,
							AppConfig.serialNumberCheckName, null);
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
		return AppConfig.serialNumber;
	}
	
	public static String getLibsDir(Context context)
	{
		// A null context throws NullPointerException here. The default-path branches of
		// getCacheDir and getStorageDir call this outside their try blocks, so that exception
		// reaches their callers.
		return context.getApplicationContext()
				.getDir("libs", Context.MODE_PRIVATE)
				.getAbsolutePath();
	}
	
	/**
	 * 保存产品Id（去掉首尾空白，空串不保存）
	 */
	public static void setProductId(Context context, String productId)
	{
		try
		{
			synchronized (AppConfig.prefsName)
			{
				if (productId != null)
				{
					productId = productId.trim();
					if (productId.length() > 0)
					{
						// Nothing is cached, so getProductId reads storage each time it is called.
						EncryptedPrefs.saveEncrypted(context,
								AppConfig.prefsName, AppConfig.productIdName,
								productId, AppConfig.productIdCheckName);
					}
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}
	}
	
	public static String getStorageDir(Context context)
	{
		String dir = null;

		try
		{
			synchronized (AppConfig.prefsName)
			{
				dir = EncryptedPrefs.loadEncrypted(context, AppConfig.prefsName,
						AppConfig.storageDirName, AppConfig.storageDirCheckName, null);
				if (!CommonUtil.isEmpty(dir))
				{
					return dir;
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		// 默认值
		dir = getLibsDir(context) + File.separator
				+ AppConstants.getDefaultStorageDirName();
		return dir;
	}

	/**
	 * 获取保存的时间戳，读取失败时返回0
	 */
	public static long getTimestamp(Context context)
	{
		long l = 0;

		try
		{
			synchronized (AppConfig.prefsName)
			{
				// A missing or undecryptable entry yields "0" and therefore 0. Unparseable text
				// throws, is reported, and 0 is returned.
				l = Long.parseLong(EncryptedPrefs.loadEncrypted(context,
						AppConfig.prefsName, AppConfig.timestampName,
						AppConfig.timestampCheckName, "0"));
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		return l;
	}
	
	/**
	 * 获取产品Id，未保存时返回默认值
	 */
	public static String getProductId(Context context)
	{
		String productId = null;

		try
		{
			synchronized (AppConfig.prefsName)
			{
				productId = EncryptedPrefs.loadEncrypted(context,
						AppConfig.prefsName, AppConfig.productIdName,
						AppConfig.productIdCheckName, null);

				if (!CommonUtil.isEmpty(productId))
				{
					return productId;
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		// 默认值
		productId = AppConstants.getDefaultProductId();
		return productId;
	}
	
	/**
	 * 获取UserId，未保存时返回默认值
	 */
	public static String getUserId(Context context)
	{
		String puid = null;

		try
		{
			synchronized (AppConfig.prefsName)
			{
				puid = EncryptedPrefs.loadEncrypted(context,
						AppConfig.prefsName, AppConfig.userIdName,
						AppConfig.userIdCheckName, null);

				if (!CommonUtil.isEmpty(puid))
				{
					return puid;
				}
			}
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e);
		}

		// 默认值
		puid = AppConstants.getDefaultUserId();
		return puid;
	}
	
}
