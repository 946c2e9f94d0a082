/*
 * Creates HttpURLConnection objects with a browser-style User-Agent, timeouts and, for some APN
 * types, an HTTP proxy. openConnection is the default entry point and delegates to
 * openConfiguredConnection. The returned connection is configured but not yet connected, so
 * callers set the method and headers before using it.
 */
package net.youmi.android.http;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import net.youmi.android.core.device.DeviceIdProvider;
import net.youmi.android.core.util.CommonUtil;

/**
 * 连接
 */
public class HttpConnector
{
	/**
	 * Built once by getUserAgent and reused afterwards; it stays null while building keeps
	 * failing.
	 */
	private static String userAgent = null;

	public static String getUserAgent()
	{
		if (userAgent == null)
		{
			try
			{
				StringBuilder sb = new StringBuilder(256);
				// "Mozilla/5.0 (Linux; U; Android 2.2.1; zh-cn;
				// Dell Streak Build/Froyo)
				// AppleWebKit/533.1 (KHTML, like Gecko)
				// Version/4.0 Mobile Safari/533.1"
				sb.append("Mozilla/5.0 (Linux; U; Android ");
				sb.append(android.os.Build.VERSION.RELEASE);
				sb.append("; ");
				// If this throws, for example on a null device id, the catch returns an empty
				// string without caching it, so the next call tries to build the string again.
				sb.append(DeviceIdProvider.getDeviceId().toLowerCase());
				sb.append("; ");
				sb.append(android.os.Build.MODEL);
				sb.append(" Build/");
				sb.append(android.os.Build.ID);
				sb.append(") AppleWebkit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1");
				userAgent = sb.toString();
			}
			catch (Throwable e)
			{
				return "";
			}

		}

		return userAgent;
	}

	/**
	 * 使用默认User-Agent和超时（连接5秒，读取10秒）打开连接
	 */
	public static HttpURLConnection openConnection(Context context, String uri)
			throws IOException
	{
		return openConfiguredConnection(context, uri, null, 5000, 10000);
	}

	/**
	 * 打开连接；url为空时返回null，wap接入点时走运营商代理
	 */
	public static HttpURLConnection openConfiguredConnection(Context context,
			String url, String userAgent, int connectTimeout, int readTimeout) throws IOException
	{
		HttpURLConnection conn = null;

		if (!CommonUtil.isEmpty(url))
		{
			// Check network type
			String apnType = ApnUtil.getApnType(context);

			// Set proxy ip
			InetSocketAddress proxyAddr = null;
			// apnType must be non-null because equals is called on it. Only these three names and
			// ctwap select a proxy; every other type connects directly.
			if (apnType.equals("cmwap") || apnType.equals("3gwap")
					|| apnType.equals("uniwap"))
			{
				proxyAddr = new InetSocketAddress("10.0.0.172", 80);
			}
			if (apnType.equals("ctwap"))
			{
				proxyAddr = new InetSocketAddress("10.0.0.200", 80);
			}
			// Open connection to proxy ip (if exists)
			Proxy proxy = null;
			if (proxyAddr != null)
			{
				proxy = new Proxy(Proxy.Type.HTTP, proxyAddr);
			}

			// Open connection to URL
			URL urlObject = new URL(url);
			// When a proxy address was chosen, the request goes through it as an HTTP proxy on
			// port 80; otherwise openConnection uses the default proxy selection.
			conn = (HttpURLConnection) (proxy == null ? urlObject.openConnection()
					: urlObject.openConnection(proxy));

			// A null or empty userAgent argument selects the shared generated string; a supplied
			// one is trimmed first.
			if (CommonUtil.isEmpty(userAgent))
			{
				conn.setRequestProperty("User-Agent", HttpConnector.getUserAgent());
			}
			else
			{
				conn.setRequestProperty("User-Agent", userAgent.trim());
			}

			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);

			conn.setDoInput(true);
			// Caching is turned off so each request goes to the network.
			conn.setUseCaches(false);
		}

		return conn;
	}
	
}
