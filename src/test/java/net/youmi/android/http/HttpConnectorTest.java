/*
 * Checks HttpConnector.openConnection against a loopback HttpServer that records each request's
 * User-Agent and answers 204 with no body. On the default network the connection has a 5000 ms
 * connect timeout, a 10000 ms read timeout, caching off and no proxy. Its agent is built from the
 * Android release, the lower-cased device id, the model and the build id. When the active mobile
 * network's extra info names the cmwap or ctwap APN, the connection goes through a proxy.
 */
package net.youmi.android.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import net.youmi.android.core.device.DeviceIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Youmi HTTP. */
@RunWith(RobolectricTestRunner.class)
public class HttpConnectorTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void connectionCarriesUserAgentTimeoutsNoCacheAndGoesThroughAProxyOnlyOnWap() throws Exception {
        final List<String> agents = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            // A length of -1 means no response body, so the exchange is closed without writing
            // one.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ad";
            HttpURLConnection conn = HttpConnector.openConnection(app, url);
            assertEquals(5000, conn.getConnectTimeout());
            assertEquals(10000, conn.getReadTimeout());
            assertFalse(conn.getUseCaches());
            // getResponseCode sends the request, so the agent is recorded only after this call.
            assertEquals(204, conn.getResponseCode());
            assertFalse(conn.usingProxy());
            // Exactly one request reached the server, so opening the connection sent none of its
            // own.
            assertEquals(1, agents.size());
            // startsWith allows anything to follow the closing parenthesis of the platform part.
            assertTrue(agents.get(0), agents.get(0).startsWith("Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; "
                    + DeviceIdProvider.getDeviceId().toLowerCase() + "; " + Build.MODEL + " Build/" + Build.ID + ")"));

            for (String apn : new String[] {"cmwap", "ctwap"}) {
                NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
                // The APN is set in upper case, so openConnection must recognise the upper-case
                // form of these names.
                shadowOf(info).setExtraInfo(apn.toUpperCase());
                shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
                // No request is sent for these connections, so the proxy is already chosen when
                // the connection is opened.
                assertTrue(apn, HttpConnector.openConnection(app, url).usingProxy());
            }
        } finally {
            server.stop(0);
        }
    }
}
