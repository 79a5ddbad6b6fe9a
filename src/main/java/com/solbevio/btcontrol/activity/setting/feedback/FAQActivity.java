/*
 * Shows a fixed FAQ web page in a WebView under the common title bar. onCreate sets the layout,
 * and recycleVelocityTracker then binds the views, applies the WebView settings through
 * computeVelocity and starts the page load. Back presses from the title bar and from the system
 * key both step back through the WebView history before they leave the screen. The error button
 * hides the error layout, shows the WebView again and reloads the same page.
 */
package com.solbevio.btcontrol.activity.setting.feedback;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbevio.btcontrol.activity.CommonActivity;
import com.solbevio.btcontrol.app.R;

public class FAQActivity extends CommonActivity {
    public final static String TAG = FAQActivity.class.getSimpleName();
    WebView webView;
    LinearLayout errorLayout;
    TextView errorButton;

    /**
     * Must run after setLayoutAndTitle, because every findViewById here needs the inflated layout.
     * The settings are applied before loadUrl, so JavaScript and storage are already enabled for
     * the first load.
     */
    private void recycleVelocityTracker() {
        webView = (WebView) findViewById(R.id.webView);
        errorLayout = (LinearLayout) findViewById(R.id.errorLayout);
        errorButton = (TextView) findViewById(R.id.errorBto);
        errorButton.setOnClickListener(this);
        computeVelocity();
        webView.loadUrl("https://www.faq-host.example/qa/question.html");
        webView.setWebViewClient(new FaqWebClient(this));
    }

    private void computeVelocity() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The cache sits in a webcache folder under the app's private files directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        Log.i(TAG, "cacheDirPath=" + cacheDirPath);
        //设置数据缓存路径
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);

    }

    @Override
    public void onBackClick() {
        // The title-bar back and the hardware back use the same rule, so both behave the same way.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackClick();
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
        setLayoutAndTitle(R.layout.activity_faq, getString(R.string.feedbackCommon));
        recycleVelocityTracker();

    }

    @Override
    protected void onOtherClick(View v) {
        // Only the error button is handled here. Clicks on any other view do nothing in this
        // override.
        if (v == errorButton) {
            webView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            webView.loadUrl("https://www.faq-host.example/qa/question.html");
        }
    }


}
