/*
 * Downloads an APK and starts its install. showDownloadApk opens a non-cancelable progress dialog
 * and runs the download on a new thread, which reports through a main-looper Handler. Progress
 * messages update the dialog; on completion the dialog is dismissed and the saved file opens in
 * the package installer; on failure it is dismissed with a toast. showDownloadApk must run first,
 * because the handler uses the dialog it creates.
 */
package com.ms.hzwllorry.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description:下载新版本apk并安装
 */
public class UpdateManager {
	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;
	private static final int DOWN_FAIL = 3;

	private Context mContext;
	private String mApkUrl;
	private String mApkName;
	private ProgressDialog mProgressDialog;
	private File mApkFile;

	/**
	 * @param apkUrl
	 *            apk下载地址
	 * @param apkName
	 *            保存的文件名,为空时使用默认名称
	 */
	public UpdateManager(Context context, String apkUrl, String apkName) {
		mContext = context;
		mApkUrl = apkUrl;
		mApkName = apkName;
	}

	/**
	 * Bound to the main looper, so the worker thread's messages drive the dialog and activity
	 * calls on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				mProgressDialog.setProgress(msg.arg1);
				break;
			case DOWN_OVER:
				mProgressDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
				// NEW_TASK lets this start even when mContext is not an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				break;
			case DOWN_FAIL:
				mProgressDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 显示下载进度并开始下载
	 */
	public void showDownloadApk() {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("软件更新");
		mProgressDialog.setMessage("正在下载...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		new Thread(mDownApkRunnable).start();
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				File dir = mContext.getExternalFilesDir(null);
				// Falls back to internal storage when the external files directory is unavailable,
				// and to a default file name when none was given.
				mApkFile = new File(dir != null ? dir : mContext.getFilesDir(),
						TextUtils.isEmpty(mApkName) ? "hzwllorry.apk" : mApkName);
				HttpURLConnection conn = (HttpURLConnection) new URL(mApkUrl).openConnection();
				// Any status other than 200 reports failure without writing a file.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.sendEmptyMessage(DOWN_FAIL);
					return;
				}
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				OutputStream os = new FileOutputStream(mApkFile);
				int count = 0;
				byte[] buf = new byte[4096];
				int numread;
				while ((numread = is.read(buf)) != -1) {
					os.write(buf, 0, numread);
					count += numread;
					// If the server sends no length, for example -1, no progress messages are sent
					// and only the finish message arrives. Example: 2048 of 8192 bytes gives
					// 2048*100/8192 = 25 on the bar.
					if (length > 0) {
						mHandler.obtainMessage(DOWN_UPDATE, count * 100 / length, 0).sendToTarget();
					}
				}
				os.close();
				is.close();
				// mApkFile was assigned earlier on this thread, before this message is sent, so
				// the handler opens the finished file.
				mHandler.sendEmptyMessage(DOWN_OVER);
			} catch (Exception e) {
				// Any exception, from connecting through writing, is reported the same way as a
				// bad status.
				mHandler.sendEmptyMessage(DOWN_FAIL);
			}
		}
	};
}
