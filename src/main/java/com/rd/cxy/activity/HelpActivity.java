/*
 * Shows a fixed help page inside a WebView, with the title bar's left button closing the screen.
 * onCreate injects the views, sets up the title, then configures the WebView with JavaScript on,
 * in-view link handling and progress shown in the window. onKeyDown lets the back key walk the
 * page history first.
 */
package com.rd.cxy.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.rd.china.cxy.R;
import com.rd.cxy.AbActivity;
import com.rd.cxy.ui.CustomTitleOne;
import com.rd.cxy.ui.ITitleCallback;

/**
 * 帮助界面
 */
@ContentView(R.layout.activity_help)
public class HelpActivity extends AbActivity implements View.OnClickListener {
	@ViewInject(R.id.custom_title1)
	private CustomTitleOne custom_title1;
	@ViewInject(R.id.webView)
	private WebView mWebView;
	private String mUrl = "http://www.site.example/index.aspx";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		initView();
		setWebView();
	}

	private void initView() {
		custom_title1.setTitleTxt("帮助");
		custom_title1.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
			}

			@Override
			public void rightOnclick(View view) {
			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});
	}

	private void setWebView() {
		Log.e("asd", mUrl);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(mUrl);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the clicked URL in the same view and returning true keeps navigation
				// inside this WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// WebChromeClient reports 0 to 100 while Activity.setProgress takes 0 to 10000, so
				// 50 becomes 5000, half the bar.
				HelpActivity.this.setProgress(newProgress * 100);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history while there is any; on the first page it falls
		// through to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private Context getContext() {
		return this;
	}
}
