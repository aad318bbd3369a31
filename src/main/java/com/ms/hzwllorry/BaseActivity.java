/*
 * Base for the app's activities. onCreate stores the activity as mContext, registers it with
 * CloseMe, then calls setView and initView; onDestroy removes it from CloseMe again. Network calls
 * go through ConnectNetAsyncTask objects built here, and each one's doResult forwards to the
 * subclass's dealResult. A subclass therefore sends requests with the requestData helpers and
 * handles every reply in one method, telling replies apart by the tag.
 */
package com.ms.hzwllorry;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.hzwllorry.bean.UserInfoItem;
import com.ms.hzwllorry.config.InterfaceUrl;
import com.ms.hzwllorry.net.BitmapUtill;
import com.ms.hzwllorry.net.ConnectNetAsyncTask;
import com.ms.hzwllorry.util.CloseMe;

import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext;

	protected abstract void setView();

	protected abstract void initView();

	public abstract void dealResult(String result, String resultTag);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		CloseMe.add(this);
		// setView must run before initView, because initView looks up views in the layout that
		// setView installs.
		setView();
		initView();
	}

	@Override
	protected void onDestroy() {
		CloseMe.remove(this);
		super.onDestroy();
	}

	/**
	 * The layout must contain tv_titleName and bt_back; tapping the back button just finishes this
	 * activity.
	 */
	protected void setTitleString(int titleId) {
		((TextView) findViewById(R.id.tv_titleName)).setText(titleId);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The URL goes into both of the first two string positions. Subclasses compare the resultTag
	 * they receive with their own request URL to pick out the matching reply.
	 */
	private ConnectNetAsyncTask newTask(String url, boolean isShowDialog, String dialogMsg) {
		return new ConnectNetAsyncTask(mContext, url, url, isShowDialog, dialogMsg) {
			@Override
			public void doResult(String result, String resultTag) {
				dealResult(result, resultTag);
			}
		};
	}

	protected void requestDataWithLD(String url, String dialogMsg) {
		newTask(url, true, dialogMsg).requestServer();
	}

	protected void requestDataNotShowLD(String url) {
		newTask(url, false, "").requestServer();
	}

	protected void requestPostDataWithLD(String url, String dialogMsg, Map<String, String> map) {
		newTask(url, true, dialogMsg).requestPostServer(map);
	}

	protected void requestPostDataWithNotLD(String url, String dialogMsg, Map<String, String> map) {
		newTask(url, false, dialogMsg).requestPostServer(map);
	}

	/**
	 * Builds an image URL from the user's zhanghao (sent as shoujihao), the token and the given
	 * picture name, then hands it to BitmapUtill to load into iv.
	 */
	protected void getTupian(String pictName, ImageView iv, UserInfoItem info) {
		BitmapUtill.loadPictrue(InterfaceUrl.URL_getTupian + "shoujihao=" + info.getZhanghao()
				+ "&token=" + info.getToken() + "&type=02&tupianMingcheng=" + pictName, iv);
	}
}
