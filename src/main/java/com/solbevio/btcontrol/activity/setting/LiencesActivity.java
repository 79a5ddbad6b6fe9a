/*
 * Shows the license and security page by loading the URL from ServerConfig into a WebView with
 * JavaScript enabled.
 */
package com.solbevio.btcontrol.activity.setting;

import android.os.Bundle;
import android.webkit.WebView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;
import com.solbevio.code.util.ServerConfig;

public class LiencesActivity extends CommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentAndTitle(R.layout.activity_lience, R.string.settinglicenseAndSecarit);
		
		WebView webView = (WebView)findViewById(R.id.license);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(ServerConfig.getInstance(this).getLicenseUrl());
		
	}
}
