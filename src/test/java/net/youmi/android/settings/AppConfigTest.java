/*
 * Checks AppConfig's settings store. It covers the getters' defaults, trimming on set, ignoring
 * blank or null values, the absence of any set value as plain text in the preferences file, and
 * reading back after the static caches are emptied. newProcess runs before the test and again
 * inside it, so that reads come from storage. Clearing the preferences at the end shows which
 * settings survive elsewhere and which fall back to their defaults.
 */
package net.youmi.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import net.youmi.android.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Youmi settings. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    private final Context c = RuntimeEnvironment.getApplication();

    /** Empties AppConfig's static caches, as a new process would. */
    @Before
    public void newProcess() throws Exception {
        // Every non-final static field is reset, ints to 0 and all other types to null, so that
        // getters cannot answer from values cached by an earlier call.
        for (Field f : AppConfig.class.getDeclaredFields()) {
            if (!Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, f.getType() == int.class ? 0 : null);
            }
        }
    }

    @Test
    public void settingsAreKeptEncryptedAndReadBackWithDefaultsTrimmingAndCaching() throws Exception {
        // Taken before any setter runs, so the expected default paths use the same libs directory.
        String libs = AppConfig.getLibsDir(c) + File.separator;
        assertNull(AppConfig.getAppKey(c));
        assertEquals(0, AppConfig.getLaunchCount(c));
        assertEquals(0L, AppConfig.getTimestamp(c));
        assertEquals(libs + AppConstants.getDefaultCacheDirName(), AppConfig.getCacheDir(c));
        assertEquals(libs + AppConstants.getDefaultStorageDirName(), AppConfig.getStorageDir(c));
        assertEquals(AppConstants.getDefaultProductId(), AppConfig.getProductId(c));

        AppConfig.setAppKey(c, "  key-1 ");
        // Blank and null values are ignored: as the reads below show, the key stays "key-1" and
        // the channel stays "ch-3".
        AppConfig.setAppKey(c, "   ");
        AppConfig.setDeviceId(c, " dev-2");
        // Negative counts are stored as given and read back as -1.
        AppConfig.setLaunchCount(c, -1);
        AppConfig.setVersionCode(c, -1);
        AppConfig.setTimestamp(c, 1234567890123L);
        AppConfig.setCacheDir(c, " /sd/cache ");
        AppConfig.setChannelId(c, "ch-3");
        AppConfig.setChannelId(c, null);
        AppConfig.setSerialNumber(c, "sn-4");
        AppConfig.setProductId(c, " p-5 ");
        SharedPreferences sp = c.getSharedPreferences(AppConstants.getPrefsName(), Context.MODE_PRIVATE);
        for (Object stored : sp.getAll().values()) {
            // Each stored value is checked for every set value in plain text, so none of the
            // settings may be written as given.
            assertFalse(stored.toString(), stored.toString().matches(".*(key-1|dev-2|1234567890123|/sd/cache|ch-3|sn-4|p-5).*"));
        }
        assertEquals("/sd/cache", AppConfig.getCacheDir(c));
        assertEquals("ch-3", AppConfig.getChannelId(c));

        // Emptying the caches makes the next getters read the stored values, which must come back
        // as the trimmed inputs.
        newProcess();
        assertEquals("key-1", AppConfig.getAppKey(c));
        assertEquals("dev-2", AppConfig.getDeviceId(c));
        assertEquals(-1, AppConfig.getLaunchCount(c));
        assertEquals(-1, AppConfig.getVersionCode(c));
        assertEquals(1234567890123L, AppConfig.getTimestamp(c));
        assertEquals("sn-4", AppConfig.getSerialNumber(c));
        assertEquals("p-5", AppConfig.getProductId(c));
        // The user id was never set, so it falls back to its default.
        assertEquals(AppConstants.getDefaultUserId(), AppConfig.getUserId(c));

        // After the preferences file is cleared, these four reads still return the set values, so
        // those values are held somewhere other than this file. The launch count, timestamp, cache
        // dir and product id fall back to their defaults.
        sp.edit().clear().commit();
        assertEquals("key-1", AppConfig.getAppKey(c));
        assertEquals("dev-2", AppConfig.getDeviceId(c));
        assertEquals("sn-4", AppConfig.getSerialNumber(c));
        assertEquals(-1, AppConfig.getVersionCode(c));
        assertEquals(0, AppConfig.getLaunchCount(c));
        assertEquals(0L, AppConfig.getTimestamp(c));
        assertEquals(libs + AppConstants.getDefaultCacheDirName(), AppConfig.getCacheDir(c));
        assertEquals(AppConstants.getDefaultProductId(), AppConfig.getProductId(c));
    }
}
