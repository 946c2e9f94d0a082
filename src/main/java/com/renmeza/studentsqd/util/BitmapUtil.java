/*
 * Writes a bitmap as a PNG file into a folder under external storage and returns that file's
 * absolute path.
 */
package com.renmeza.studentsqd.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	/**
	 * 把图片存成PNG：SD卡/dir/fileName
	 *
	 * @return 文件的绝对路径
	 */
	public static String saveImage(Bitmap bitmap, String dir, String fileName) {
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		// Creates any missing folders along dir and leaves an existing folder as it is.
		folder.mkdirs();
		File file = new File(folder, fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
