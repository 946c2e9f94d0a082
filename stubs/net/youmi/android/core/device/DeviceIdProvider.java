/* Stand-in for the Youmi ad SDK's DeviceIdProvider: a random id, made once and kept in a static for the life of the process. */
package net.youmi.android.core.device;

import java.util.UUID;

public class DeviceIdProvider {

	private static final String DEVICE_ID = UUID.randomUUID().toString();

	public static String getDeviceId() {
		return DEVICE_ID;
	}
}
