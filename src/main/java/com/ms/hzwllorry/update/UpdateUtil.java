/*
 * Decides whether a server-reported versionCode is newer than the running app's
 * HZLLApplication.VERSION_CODE and, only then, shows a modal update dialog. showUpdateDialog runs
 * isUpdateCheckVerCode first, so callers can pass the raw server string unchecked, and an empty or
 * non-numeric string simply produces no dialog. Confirming cancels the dialog and hands apkUrl to
 * UpdateManager, whose showDownloadApk carries on from there; declining only cancels.
 */
package com.ms.hzwllorry.update;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ms.hzwllorry.HZLLApplication;
import com.ms.hzwllorry.R;

/**
 * Description:版本更新工具
 */
public class UpdateUtil {

	/**
	 * 服务器版本号是否高于当前版本号
	 * 
	 * @param serverVersionCode
	 *            服务器上的版本号(versionCode)
	 * @return 需要更新时为true,为空或无法解析时为false
	 */
	public static boolean isUpdateCheckVerCode(String serverVersionCode) {
		if (TextUtils.isEmpty(serverVersionCode)) {
			return false;
		}
		try {
			// Surrounding whitespace is tolerated and the comparison is strict: " 12 " against
			// VERSION_CODE 11 gives true, "11" gives false, and "12a" throws NumberFormatException
			// and yields false.
			int serverCode = Integer.parseInt(serverVersionCode.trim());
			return serverCode > HZLLApplication.VERSION_CODE;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 有新版本时显示更新对话框
	 * 
	 * @param apkUrl
	 *            新版本apk下载地址
	 * @param context
	 * @param versionCode
	 *            服务器上的版本号
	 * @param text
	 *            更新说明
	 */
	public static void showUpdateDialog(final String apkUrl, final Context context,
			String versionCode, String text) {
		if (!isUpdateCheckVerCode(versionCode)) {
			return;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.updatedialog, null);
		final Dialog mDialog = new Dialog(context, R.style.dialog_update);
		// The content gets a fixed width of 281 times HZLLApplication.SCREEN_DENSITY pixels, and
		// its height wraps the message.
		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				(int) (281 * HZLLApplication.SCREEN_DENSITY),
				LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tv_msg = (TextView) view.findViewById(R.id.tv_updateMsg);
		if (TextUtils.isEmpty(text)) {
			tv_msg.setText("发现新版本,是否立即更新?");
		} else {
			tv_msg.setText(text);
		}

		TextView tv_yes = (TextView) view.findViewById(R.id.tv_yesUp);
		tv_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is cancelled before UpdateManager is created, so it is already gone
				// when the download step begins; the third constructor argument is passed as an
				// empty string.
				mDialog.cancel();
				UpdateManager mUpdateManager = new UpdateManager(context, apkUrl, "");
				mUpdateManager.showDownloadApk();
			}
		});
		TextView tv_no = (TextView) view.findViewById(R.id.tv_noUp);
		tv_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
		mDialog.show();
	}
}
