// Stand-in for the Tencent X5 (TBS) browser engine: the browser-chrome callbacks, fed from android.webkit.
package com.tencent.smtt.sdk;

public class WebChromeClient {
    /**
     * Only progress is passed on, unlike X5's full callback set.
     */
    public void onProgressChanged(WebView view, int newProgress) {
    }
}
