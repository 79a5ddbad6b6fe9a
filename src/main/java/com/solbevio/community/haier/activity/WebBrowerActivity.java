/*
 * Shows one web page in a WebView, with a second WebView that plays a GIF from the assets folder
 * as the loading indicator. onCreate reads a string array extra named "webUrl" and only then
 * inflates the layout, builds the view holder, sets up the settings and starts loading. If the
 * extra is absent, no views are created and views stays null, which is why every callback and the
 * back handling check it first. The WebViewClient switches between the page, the indicator and a
 * failure image, and tapping the failure image reloads the same URL.
 */
package com.solbevio.community.haier.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.code.util.NetWorkUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.solbevio.community.R;

public class WebBrowerActivity extends CommonActivity {

	/**
	 * Null until initWebView runs, and it only runs when the "webUrl" extra exists.
	 */
	private ViewHolder views;
	private String url = "";

	private class ViewHolder {
		WebView webView;
		/**
		 * A WebView rather than a progress widget, so it can render the animated GIF in
		 * showLoading; its transparent background lets the page show through around it.
		 */
		WebView progressBar;
		ImageView failedImage;
	}

	private void initWebView() {
		views = new ViewHolder();
		views.webView = findViewById(R.id.webView);
		views.progressBar = findViewById(R.id.web_progressbar);
		views.progressBar.setBackgroundColor(Color.TRANSPARENT);
		views.progressBar.getBackground().setAlpha(0);
		views.failedImage = findViewById(R.id.web_failed);
		views.failedImage.setOnClickListener(this);
		configWebSettings();
		loadUrl(url);
		views.webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (views != null) {
					views.progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (views != null) {
					// showLoading also shows the page view again and hides the failure image,
					// which undoes the error state when a retry starts.
					showLoading();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// On an error the page and the indicator are hidden and the refresh image is shown
				// as the tap target; its click reaches onOtherClick, which reloads url.
				if (views != null) {
					views.webView.setVisibility(View.GONE);
					views.progressBar.setVisibility(View.GONE);
					views.failedImage.setVisibility(View.VISIBLE);
					views.failedImage.setImageResource(R.mipmap.web_refresh);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load, so the page does not continue on a certificate
				// problem.
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens in this same WebView rather than another app, and returning
				// true tells the WebView the load has been handled here.
				view.loadUrl(url);
				return true;
			}
		});
	}

	private void showLoading() {
		views.progressBar.setVisibility(View.VISIBLE);
		views.progressBar.loadDataWithBaseURL(null, "<HTML><body style='background-color: transparent'><div style='background-color: transparent' align=center>"
				+ "<IMG style='background-color: transparent' src='file:///android_asset/load.gif'/></div></body></html>", "text/html", "UTF-8", null);
		views.webView.setVisibility(View.VISIBLE);
		views.failedImage.setVisibility(View.GONE);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configWebSettings() {
		views.webView.getSettings().setJavaScriptEnabled(true);
		views.webView.getSettings().setDefaultTextEncodingName("utf-8");
		// Only when offline does the cache mode become LOAD_CACHE_ELSE_NETWORK, which serves
		// cached copies even if they have expired; online the default mode applies.
		if (!NetWorkUtil.isNetworkConnected(this)) {
			views.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		views.webView.getSettings().setDomStorageEnabled(true);
		views.webView.getSettings().setDatabaseEnabled(true);
		String appCachePath = getFilesDir().getAbsolutePath() + "/webcache";
		LogUtil.i("WebBrowerActivity", "cacheDirPath=" + appCachePath);
		views.webView.getSettings().setAppCachePath(appCachePath);
		views.webView.getSettings().setAppCacheEnabled(true);
	}

	protected void loadUrl(String url) {
		LogUtil.i("WebBrowerActivity", "URL: " + url);
		views.webView.loadUrl(url);
	}

	@Override
	public void onBack() {

		// Steps back through the WebView's history first, and only leaves the screen once there is
		// no earlier page.
		if (views != null && views.webView.canGoBack()) {
			views.webView.goBack();
			return;
		}
		super.onBack();
	}

	@Override
	public void onBackPressed() {
		onBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The array needs at least two items: item 0 is the URL to load and item 1 is passed with
		// the layout to setContentSubView.
		String[] arr = getIntent().getStringArrayExtra("webUrl");
		if (arr != null) {
			setContentSubView(R.layout.activity_web_brower, arr[1]);
			url = arr[0];
			initWebView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onOtherClick(View view) {
		if (views != null) {
			loadUrl(url);
		}
	}

}
