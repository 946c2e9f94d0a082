/*
 * Stand-in for the Bmob SDK's BmobFile: uploading copies the file into the cloud's file store (a folder
 * in the app's files dir, see requestmanager.Cloud) and gives it a file:// URL that image loaders open.
 */
package cn.bmob.v3.datatype;

import android.content.Context;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.UploadFileListener;
import cn.bmob.v3.requestmanager.Cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BmobFile {
	private static final String SCHEME = "file://";
	private File file;
	private String url;

	public BmobFile() {
	}

	public BmobFile(File file) {
		this.file = file;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFileUrl(Context context) {
		return url;
	}

	public void uploadblock(final Context context, final UploadFileListener listener) {
		Cloud.post(() -> {
			File store = Cloud.of(context).files;
			File copy = new File(store, Long.toHexString(System.nanoTime()) + "_" + file.getName());
			store.mkdirs();
			try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(copy)) {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; )
					out.write(buf, 0, n);
			} catch (IOException e) {
				listener.onFailure(9015, "upload failed: " + e.getMessage());
				return;
			}
			url = SCHEME + copy.getAbsolutePath();
			listener.onSuccess();
		});
	}

	/** Removes the stored file named by the URL. */
	public void delete(final Context context, final DeleteListener listener) {
		Cloud.post(() -> {
			File stored = url == null || !url.startsWith(SCHEME) ? null : new File(url.substring(SCHEME.length()));
			if (stored == null || !Cloud.of(context).files.equals(stored.getParentFile()) || !stored.delete()) {
				listener.onFailure(101, "file not found: " + url);
				return;
			}
			listener.onSuccess();
		});
	}
}
