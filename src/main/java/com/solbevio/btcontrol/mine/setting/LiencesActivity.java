/*
 * Shows the licence and terms page in a WebView with JavaScript enabled, loading the URL that
 * LanguageUIUtil supplies.
 */
package com.solbevio.btcontrol.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LanguageUIUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.growingio.android.sdk.agent.VdsAgent;

public class LiencesActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_lience, R.string.settinglicenseAndSecarit);
        WebView webView = findViewById(R.id.license);
        webView.getSettings().setJavaScriptEnabled(true);
        String url = LanguageUIUtil.getInstance(this).getHtml();
        webView.loadUrl(url);
        // When the GrowingIO agent's class check passes, the same WebView and URL are also handed
        // to the agent after the normal load.
        if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) webView, url);
        }
    }
}
