package com.ms.hzwllorry.update;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
	private volatile boolean isCancel = false;

	/**
	 * @param context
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

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWN_UPDATE:
				if (mProgressDialog != null) {
					mProgressDialog.setProgress(msg.arg1);
				}
				break;
			case DOWN_OVER:
				dismissDialog();
				installApk();
				break;
			case DOWN_FAIL:
				dismissDialog();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * 显示下载进度并开始下载
	 */
	public void showDownloadApk() {
		if (TextUtils.isEmpty(mApkUrl)) {
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("软件更新");
		mProgressDialog.setMessage("正在下载...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setMax(100);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						isCancel = true;
						dialog.dismiss();
					}
				});
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isCancel = true;
			}
		});
		mProgressDialog.show();
		new Thread(mDownApkRunnable).start();
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	private File getSaveDir() {
		File dir = mContext.getExternalFilesDir(null);
		if (dir == null) {
			dir = mContext.getFilesDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	private Runnable mDownApkRunnable = new Runnable() {
		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			OutputStream os = null;
			try {
				String fileName = TextUtils.isEmpty(mApkName) ? "hzwllorry.apk" : mApkName;
				if (!fileName.endsWith(".apk")) {
					fileName = fileName + ".apk";
				}
				mApkFile = new File(getSaveDir(), fileName);

				URL url = new URL(mApkUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(20000);
				conn.setInstanceFollowRedirects(true);
				conn.connect();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					mHandler.sendEmptyMessage(DOWN_FAIL);
					return;
				}
				int length = conn.getContentLength();
				is = conn.getInputStream();
				os = new FileOutputStream(mApkFile);

				int count = 0;
				int lastProgress = -1;
				byte[] buf = new byte[4096];
				int numread;
				while ((numread = is.read(buf)) != -1) {
					if (isCancel) {
						break;
					}
					os.write(buf, 0, numread);
					count += numread;
					if (length > 0) {
						int progress = (int) (((float) count / length) * 100);
						if (progress != lastProgress) {
							lastProgress = progress;
							mHandler.obtainMessage(DOWN_UPDATE, progress, 0).sendToTarget();
						}
					}
				}
				os.flush();
				if (isCancel) {
					mApkFile.delete();
				} else {
					mHandler.sendEmptyMessage(DOWN_OVER);
				}
			} catch (Exception e) {
				if (!isCancel) {
					mHandler.sendEmptyMessage(DOWN_FAIL);
				}
			} finally {
				try {
					if (os != null) {
						os.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	};

	/**
	 * 安装apk
	 */
	private void installApk() {
		if (mApkFile == null || !mApkFile.exists()) {
			Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(mContext, "安装失败", Toast.LENGTH_SHORT).show();
		}
	}
}
