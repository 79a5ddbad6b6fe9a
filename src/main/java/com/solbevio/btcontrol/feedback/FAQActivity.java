/*
 * Shows a FAQ web page in a WebView and swaps to an error panel with a retry button when loading
 * fails. onCreate sets the layout and then calls initWebView. initWebView finds the views, applies
 * the settings, loads the page and installs a client whose error callback hides the WebView. A
 * retry click in onOtherClick reverses that swap and loads the page again. Both back paths first
 * step back through the WebView's own history and leave the activity only when no earlier page
 * remains.
 */
package com.solbevio.btcontrol.feedback;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.app.R;
import com.solbevio.code.code.util.LogUtil;
import com.solbevio.code.view.activity.CommonActivity;
import com.growingio.android.sdk.agent.VdsAgent;

public class FAQActivity extends CommonActivity {
    public static final String TAG = FAQActivity.class.getSimpleName();

    private WebView webView;

    LinearLayout errorLayout;
    TextView errorButton;


    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorButton = (TextView) findViewById(R.id.errorBto);
        errorButton.setOnClickListener(this);
        initWebSettings();
        // The page base comes from the HttpsEngine.SERVER_SETTING system property, or from the
        // literal base when that property is unset, and "/faq/question.html" is appended to either
        // one.
        webView.loadUrl(System.getProperty(com.solbevio.code.code.engine.HttpsEngine.SERVER_SETTING, "http://203.0.113.10:8080") + "/faq/question.html");
        // The VdsAgent analytics agent is told about the load only when its class check for
        // WebView.loadUrl passes.
        if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                "android/webkit/WebView")) {
            VdsAgent.loadUrl((View) webView, "http://203.0.113.10:8080/faq/question.html");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.e(TAG, "onPageFinished");
                webView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The WebView cache lives under the app's private files directory in a "webcache"
        // subfolder.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        Log.i(TAG,"cacheDirPath="+cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
    }

    @Override
    public void onBack() {
        // When the WebView has history, the activity's own back handling is skipped for this
        // press.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBack();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentSubView(R.layout.activity_faq,getResources().getColor(R.color.main_tab_bg),
                getString(R.string.feedbackCommon));
        initWebView();
    }

    @Override
    protected void onOtherClick(View view) {
        // Only the retry button is handled here. The WebView is made visible again before
        // reloading, so the outcome of the new load can be seen; a new failure flips it back
        // through onReceivedError.
        if(view == (View)errorButton){
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl(System.getProperty(com.solbevio.code.code.engine.HttpsEngine.SERVER_SETTING, "http://203.0.113.10:8080") + "/faq/question.html");
            if (VdsAgent.isRightClass("android/webkit/WebView", "loadUrl", "(Ljava/lang/String;)V",
                    "android/webkit/WebView")) {
                VdsAgent.loadUrl((View) webView, "http://203.0.113.10:8080/faq/question.html");
            }
        }

    }
}
