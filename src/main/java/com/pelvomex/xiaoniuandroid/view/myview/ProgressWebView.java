/*
 * Adds a thin horizontal progress bar to a WebView and drives it from page-load progress. The bar
 * is created hidden and pinned to the top edge as a child view. Setting a chrome client installs a
 * wrapper that updates the bar first and then passes the same progress on to the caller's client.
 */
package com.pelvomex.xiaoniuandroid.view.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A WebView with a thin progress bar at the top, shown while a page loads. The progress comes
 * through the chrome client, which is passed on to the caller's.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar _progressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        _progressBar.setVisibility(GONE);
        // The bar is three density-independent pixels high, and the cast truncates: density 2.0
        // gives 6 px and density 1.5 gives 4 px (from 4.5).
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(_progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP));
    }

    @Override
    public void setWebChromeClient(final WebChromeClient client) {
        super.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar's maximum is left at its default, so newProgress is treated as 0 to 100.
                _progressBar.setProgress(newProgress);
                // The bar shows for any value below 100 and hides at 100, so 40 shows a partial
                // bar and 100 hides it until the next page starts.
                _progressBar.setVisibility(newProgress < 100 ? VISIBLE : GONE);
                client.onProgressChanged(view, newProgress);
            }
        });
    }
}
