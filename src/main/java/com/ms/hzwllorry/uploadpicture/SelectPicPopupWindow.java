/*
 * Popup menu built from popup_select_pic with three buttons: cancel is handled here by dismissing,
 * while the take-photo and pick-photo taps go to the caller's listener. Nothing here dismisses the
 * popup after either choice, so closing it then is up to that listener. The popup is full width,
 * focusable and closes on outside touches.
 */
package com.ms.hzwllorry.uploadpicture;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ms.hzwllorry.R;

/**
 * Description:选择图片的弹出框(拍照、从相册选择、取消)
 */
public class SelectPicPopupWindow extends PopupWindow {

	private Button takePhotoBtn;
	private Button pickPhotoBtn;
	private Button cancelBtn;
	private View mMenuView;

	/**
	 * @param context
	 * @param itemsOnClick
	 *            拍照(R.id.takePhotoBtn)与从相册选择(R.id.pickPhotoBtn)的点击监听
	 */
	public SelectPicPopupWindow(Context context, View.OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.popup_select_pic, null);
		takePhotoBtn = (Button) mMenuView.findViewById(R.id.takePhotoBtn);
		pickPhotoBtn = (Button) mMenuView.findViewById(R.id.pickPhotoBtn);
		cancelBtn = (Button) mMenuView.findViewById(R.id.cancelBtn);
		// 取消按钮
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Both buttons share one listener, which must branch on the clicked view's id to tell them
		// apart.
		takePhotoBtn.setOnClickListener(itemsOnClick);
		pickPhotoBtn.setOnClickListener(itemsOnClick);

		setContentView(mMenuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// 设置背景后点击弹出框以外的区域可关闭
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
