/*
 * Shows a help page bundled in the app's assets in a WebView with a transparent background; it
 * makes no network requests, so dealResult does nothing.
 */
package com.ms.hzwllorry.me;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;

public class HelpActivity extends BaseActivity {

	@Override
	protected void setView() {
		setContentView(R.layout.activity_xieyi);
		setTitleString(R.string.title_help);
	}

	@Override
	protected void initView() {
		WebView mWebView = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = mWebView.getSettings();
		// Together with the wide viewport, this fits the page to the screen width when it first
		// loads.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.loadUrl("file:///android_asset/help.html");// 加载html文件
	}

	@Override
	public void dealResult(String result, String resultTag) {

	}

}
