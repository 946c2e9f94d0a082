/* Stand-in for the Youmi ad SDK's AppConstants: the preference file, entry names and defaults AppConfig uses. */
package net.youmi.android;

public class AppConstants {

	public static String getPrefsName() { return "youmi_settings"; }

	public static String getAppKeyName() { return "app_key"; }
	public static String getAppKeyCheckName() { return "app_key_k"; }
	public static String getDeviceIdName() { return "device_id"; }
	public static String getDeviceIdCheckName() { return "device_id_k"; }
	public static String getLaunchCountName() { return "launch_count"; }
	public static String getLaunchCountCheckName() { return "launch_count_k"; }
	public static String getChannelIdName() { return "channel_id"; }
	public static String getChannelIdCheckName() { return "channel_id_k"; }
	public static String getCacheDirName() { return "cache_dir"; }
	public static String getCacheDirCheckName() { return "cache_dir_k"; }
	public static String getVersionCodeName() { return "version_code"; }
	public static String getVersionCodeCheckName() { return "version_code_k"; }
	public static String getSerialNumberName() { return "serial_number"; }
	public static String getSerialNumberCheckName() { return "serial_number_k"; }
	public static String getStorageDirName() { return "storage_dir"; }
	public static String getStorageDirCheckName() { return "storage_dir_k"; }
	public static String getTimestampName() { return "timestamp"; }
	public static String getTimestampCheckName() { return "timestamp_k"; }
	public static String getIdName() { return "id"; }
	public static String getIdCheckName() { return "id_k"; }
	public static String getUserIdName() { return "user_id"; }
	public static String getUserIdCheckName() { return "user_id_k"; }

	public static String getDefaultCacheDirName() { return "cache"; }
	public static String getDefaultStorageDirName() { return "storage"; }
	/** No product or user id is known until one is saved. */
	public static String getDefaultProductId() { return ""; }
	public static String getDefaultUserId() { return ""; }
}
