/*
 * Shows the about page bundled in the app assets inside a WebView and makes no network requests,
 * so dealResult has nothing to handle.
 */
package com.ms.hzwllorry.me;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ms.hzwllorry.BaseActivity;
import com.ms.hzwllorry.R;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void setView() {
        setContentView(R.layout.activity_xieyi);
        setTitleString(R.string.title_guanyu);
    }

    @Override
    protected void initView() {
        WebView mWebView = (WebView) findViewById(R.id.wv_content);
        WebSettings webSettings = mWebView.getSettings();
        // Overview mode together with a wide viewport scales the page to fit the screen width. The
        // transparent background lets the layout behind it show through.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        mWebView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        mWebView.loadUrl("file:///android_asset/about.html");
    }

    @Override
    public void dealResult(String result, String resultTag) {

    }
}
