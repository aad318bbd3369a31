/*
 * Writes a Bitmap as PNG into the app's private files directory under the given name, overwriting
 * any file of that name, and returns the absolute path. It returns null when the bitmap is null,
 * compression fails or an I/O error occurs.
 */
package com.ms.hzwllorry.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * 把图片存成 PNG 放到应用的 files 目录
	 * 
	 * @return 文件的绝对路径，保存失败时返回 null
	 */
	public static String saveFile(Context mContext, String fileName, Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		File file = new File(mContext.getFilesDir(), fileName);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value 100 has no effect on the output.
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				return null;
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (out != null) {
				try {
					// The stream is closed on every path, including the early null return after a
					// failed compress.
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
