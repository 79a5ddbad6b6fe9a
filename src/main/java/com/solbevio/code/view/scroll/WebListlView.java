package com.solbevio.code.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list whose head is a web page: the page scrolls away with the list, and the rows below it
 * (e.g. the page's comments) load page by page when the list reaches its end.
 */
public class WebListlView extends ListView implements AbsListView.OnScrollListener {
    private WebView webView;
    private WebViewClientListener webViewClientListener;
    private OnLoadListener onLoadListener;
    private boolean loading;
    private boolean loadOver;

    public WebListlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewClientListener != null) {
                    webViewClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewClientListener != null) {
                    webViewClientListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        addHeaderView(webView);
        setOnScrollListener(this);
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        webViewClientListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    /** Loads the page, and with it the first rows below it. */
    public void loadUrl(String url) {
        webView.loadUrl(url);
        loadOver = false;
        load();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** No more rows to load. */
    public void setLoadOver() {
        loading = false;
        loadOver = true;
    }

    public void srollToListHead() {
        setSelection(0);
    }

    private void load() {
        if (!loading && !loadOver && onLoadListener != null) {
            loading = true;
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > getHeaderViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
            load();
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }

    public interface WebViewClientListener {
        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    }
}
