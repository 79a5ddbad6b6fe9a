/*
 * Shows a web page named by the launching intent, whose "webUrl" extra holds the URL first and the
 * title second. onCreate sets the layout and title. The setup method then binds the page view, a
 * transparent loading view and a failure image, configures caching and loads the URL. The last URL
 * passed to loadUrl is kept, so tapping the failure image reloads it.
 */
package com.solbevio.btcontrol.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.solbevio.code.util.LogUtil2;
import com.solbevio.code.util.NetworkUtil;
import com.solbevio.btcontrol.app.R;

public class WebBrowerActivity extends CommonActivity {

	private String url = "";
	WebViews views;

	/**
	 * Must run after the layout is set, since every view here comes from findViewById. Settings
	 * are applied before the first load so that they govern it.
	 */
	private void recycleVelocityTracker() {
		views = new WebViews(this);
		views.webView = (WebView) findViewById(R.id.webView);
		views.progressView = (WebView) findViewById(R.id.web_progressbar);
		views.progressView.setBackgroundColor(0); // 設置背景色
		views.progressView.getBackground().setAlpha(0); // 設置填充透明度 範圍：0-255
		views.failedView = (ImageView) findViewById(R.id.web_failed);
		views.failedView.setOnClickListener(this);
		configureWebSettings();
		loadUrl(url);// url為请求的URL地址
		views.webView.setWebViewClient(new WebBrowserClient(this));
	}

	/**
	 * Puts the page back into its loading state. It starts the animated loading image in the
	 * transparent view, shows the page and hides the failure image.
	 */
	final void computeVelocity() {
		views.progressView.setVisibility(View.VISIBLE);
		String progressData = "<HTML><body style='background-color: transparent'><div style='background-color: transparent' align=center><IMG style='background-color: transparent' src='file:///android_asset/load.gif'/></div></body></html>";
		views.progressView.loadDataWithBaseURL(null, progressData, "text/html",
				"UTF-8", null);
		views.webView.setVisibility(View.VISIBLE);
		views.failedView.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings() {
		views.webView.getSettings().setJavaScriptEnabled(true);
		views.webView.getSettings().setDefaultTextEncodingName("utf-8");
		// 设置缓存模式
		if (!NetworkUtil.isNetworkConnected(this)) {
			views.webView.getSettings().setCacheMode(
					WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		views.webView.getSettings().setDomStorageEnabled(true);
		// 开启 database storage API 功能
		views.webView.getSettings().setDatabaseEnabled(true);
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		LogUtil2.log("WebBrowerActivity", "cacheDirPath=" + cacheDirPath);
		// 设置 Application Caches 缓存路径
		views.webView.getSettings().setAppCachePath(cacheDirPath);
		// 开启 Application Caches 功能
		views.webView.getSettings().setAppCacheEnabled(true);
	}

	/**
	 * Used both at setup and by the subclass for new intents. It assumes views has already been
	 * created.
	 */
	protected void loadUrl(String url) {
		this.url = url;
		LogUtil2.log("WebBrowerActivity", "URL: " + url);
		views.webView.loadUrl(url);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] data = getIntent().getStringArrayExtra("webUrl");
		// Without the extra, nothing is set up and views stays null, which onOtherClick guards
		// against.
		if (data != null) {
			setLayoutAndTitle(R.layout.activity_web_brower, data[1]);
			url = data[0];
			recycleVelocityTracker();
		}
	}

	@Override
	protected void onOtherClick(View v) {
		// A tap on the failure image retries the URL loaded last.
		if (views != null) {
			loadUrl(url);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
