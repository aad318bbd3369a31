/*
 * Builds a loading dialog from dialog_loading, showing the given message or a default one, and
 * returns it unshown. The caller is responsible for calling show and dismiss. The back key can
 * cancel the dialog, but touches outside it cannot.
 */
package com.ms.hzwllorry.weigit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ms.hzwllorry.R;

/**
 * Description:加载中的对话框
 */
public class ShowDialog {

	/**
	 * 创建加载对话框
	 * 
	 * @param context
	 * @param msg
	 *            提示文字,为空时显示"加载中..."
	 * @return 还未显示的对话框
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_loadingMsg);
		if (TextUtils.isEmpty(msg)) {
			tv_msg.setText("加载中...");
		} else {
			tv_msg.setText(msg);
		}
		Dialog mDialog = new Dialog(context, R.style.loading_dialog);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setContentView(view);
		return mDialog;
	}
}
