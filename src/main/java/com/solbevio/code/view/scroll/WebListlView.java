/*
 * Puts a WebView in the list's single header so the page and its rows scroll as one, and forwards
 * the page's finish and error callbacks to an optional listener. Paging runs through the loading
 * flag: onScroll sets it before calling onLoad and makes no request while it is set. The owner
 * clears it with setLoading(false) once its rows are in, or stops paging for good with
 * setLoadOver.
 */
package com.solbevio.code.view.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * An article page with its comments below: a list whose header is a WebView. Scrolling to the
 * end asks the OnLoadListener for more rows until setLoadOver.
 */
public class WebListlView extends ListView implements AbsListView.OnScrollListener {

    public interface WebViewClientListener {
        void onPageFinished(WebView webView, String url);

        void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);
    }

    public interface OnLoadListener {
        void onLoad();
    }

    private final WebView webView;
    private WebViewClientListener clientListener;
    private OnLoadListener loadListener;
    private boolean loading;
    private boolean loadOver;

    public WebListlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Each callback looks for a listener at call time, so the listener can be set after the
        // page starts loading, or never.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (clientListener != null) {
                    clientListener.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (clientListener != null) {
                    clientListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        addHeaderView(webView);
        // No rows until the owner sets its adapter: the page shows, and its end asks for the first rows.
        setAdapter(new ArrayAdapter<>(context, 0));
        setOnScrollListener(this);
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        clientListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setLoadOver() {
        loading = false;
        loadOver = true;
    }

    /** Shows the first comment, below the page. */
    public void srollToListHead() {
        // Header views take the first positions, so the header count is the position of the first
        // row: with the one page header, position 1.
        setSelection(getHeaderViewsCount());
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount counts the header too, so with no rows it is 1; a view showing the page's
        // end (first 0, visible 1) meets 0 + 1 >= 1 and asks for the first rows.
        if (loadListener != null && !loading && !loadOver && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            // The flag is raised before onLoad so further scroll events during the same fling do
            // not request again.
            loading = true;
            loadListener.onLoad();
        }
    }
}
