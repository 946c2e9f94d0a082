/*
 * Drives the update check from start to finish. AppVersion rows are seeded, then HomeActivity or
 * UpdateAppUtil.checkForUpdates shows a popup with the newest version's message, and one of its
 * buttons is clicked. Declining hides the popup. Accepting starts DownloadService with the APK
 * URL; its onHandleIntent is run by reflection, fetches the bytes from a loopback HttpServer into
 * update.apk and starts an installer-type intent. When a forced version is declined,
 * System.exit(0) must be called, and it is caught through a SecurityManager.
 */
package com.renmeza.studentsqd.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.loveplusplus.update.DownloadService;
import com.renmeza.studentsqd.AppHost;
import com.renmeza.studentsqd.R;
import com.renmeza.studentsqd.bean.AppVersion;
import com.renmeza.studentsqd.ui.HomeActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Update check. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppUtilTest {
    /**
     * The body the local server sends; the downloaded file is compared to it byte for byte.
     */
    private static final byte[] APK = {80, 75, 3, 4, 42};

    @Before
    public void freshProcess() {
        AppHost.freshProcess();
    }

    /**
     * Seeds one version row whose update message is "版本" plus the code. For example, code 2 gives
     * "版本2", which click() later matches.
     */
    private static void version(int code, String url, boolean force) {
        AppVersion v = new AppVersion();
        v.setApkCode(code);
        v.setApkUrl(url);
        v.setUpdateMessage("版本" + code);
        v.setForce(force);
        AppHost.seed(v);
    }

    /** Clicks a button of the update popup showing the message. */
    private static PopupWindow click(String message, int button) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The second text in the popup's view tree is the update message. Asserting it first makes
        // sure the clicked button belongs to the expected version's popup.
        assertEquals(message, AppHost.texts(popup.getContentView()).get(1));
        popup.getContentView().findViewById(button).performClick();
        return popup;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedOrPutOffOrForced() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, APK.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // Version 1 points at an unused URL. The popup must show "版本2", so the highest code is
            // the one offered.
            version(1, "http://127.0.0.1/old.apk", false);
            version(2, url, false);
            HomeActivity home = AppHost.start(HomeActivity.class);
            AppHost.idle(1000);
            assertFalse(click("版本2", R.id.update_tv_notUpdate).isShowing());
            // The check is called again after the user declined, and the same version is offered a
            // second time rather than being skipped.
            UpdateAppUtil.checkForUpdates(home);
            AppHost.idle(0);
            assertFalse(click("版本2", R.id.update_tv_update).isShowing());

            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(url, download.getStringExtra("url"));
            DownloadService service = Robolectric.buildService(DownloadService.class, download).create().get();
            // The method is called directly through reflection, so the download runs on the test
            // thread and finishes before the file is read.
            Method handle = DownloadService.class.getDeclaredMethod("onHandleIntent", Intent.class);
            handle.setAccessible(true);
            handle.invoke(service, download);
            assertArrayEquals(APK, Files.readAllBytes(new File(service.getExternalFilesDir(null), "update.apk").toPath()));
            assertEquals("application/vnd.android.package-archive",
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());

            version(3, url, true);
            // Turns System.exit into a SecurityException that carries the status. checkPermission
            // is left empty, so every other permission check passes and only exit is intercepted.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                UpdateAppUtil.checkForUpdates(home);
                AppHost.idle(0);
                click("版本3", R.id.update_tv_notUpdate);
                // Reached only if declining the forced popup returns without exiting.
                fail("a forced update put off did not exit");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            } finally {
                // Puts back no security manager, whatever the outcome of the block.
                System.setSecurityManager(null);
            }
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
