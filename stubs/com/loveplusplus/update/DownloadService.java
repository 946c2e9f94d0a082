/*
 * Stand-in for the loveplusplus update library's DownloadService: downloads the APK named by the
 * "url" extra into the app's external files dir (or its cache dir), then offers it for install; the IntentService
 * stops itself when done.
 */
package com.loveplusplus.update;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

	public DownloadService() {
		super("DownloadService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null)
			return;
		File dir = getExternalFilesDir(null);
		if (dir == null)
			dir = getCacheDir();
		File file = new File(dir, "update.apk");
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;)
					out.write(buf, 0, n);
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			startActivity(new Intent(Intent.ACTION_VIEW)
					.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		} catch (Exception e) {
			Log.e("DownloadService", "download failed: " + url, e);
		}
	}
}
