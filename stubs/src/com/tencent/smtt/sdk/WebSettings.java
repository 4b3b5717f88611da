// Stand-in for the Tencent X5 (TBS) browser engine: its settings, handed on to android.webkit.WebSettings
// (app cache and password saving have no public counterpart on API 35 and do nothing).
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {NORMAL, SINGLE_COLUMN, NARROW_COLUMNS}

    private final android.webkit.WebSettings settings;

    WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setLoadWithOverviewMode(boolean b) {
        settings.setLoadWithOverviewMode(b);
    }

    /**
     * Handed on, but android.webkit ignores this setting from API 26 on, so it has no effect here.
     */
    public void setSaveFormData(boolean b) {
        settings.setSaveFormData(b);
    }

    public void setCacheMode(int mode) {
        settings.setCacheMode(mode);
    }

    public void setSupportZoom(boolean b) {
        settings.setSupportZoom(b);
    }

    public void setBuiltInZoomControls(boolean b) {
        settings.setBuiltInZoomControls(b);
    }

    public void setDisplayZoomControls(boolean b) {
        settings.setDisplayZoomControls(b);
    }

    public void setUseWideViewPort(boolean b) {
        settings.setUseWideViewPort(b);
    }

    public void setSavePassword(boolean b) {
    }

    public void setGeolocationEnabled(boolean b) {
        settings.setGeolocationEnabled(b);
    }

    public void setDomStorageEnabled(boolean b) {
        settings.setDomStorageEnabled(b);
    }

    public void setJavaScriptEnabled(boolean b) {
        settings.setJavaScriptEnabled(b);
    }

    public void setAppCacheEnabled(boolean b) {
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportMultipleWindows(boolean b) {
        settings.setSupportMultipleWindows(b);
    }

    public void setAllowFileAccess(boolean b) {
        settings.setAllowFileAccess(b);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {
        settings.setJavaScriptCanOpenWindowsAutomatically(b);
    }

    public void setLoadsImagesAutomatically(boolean b) {
        settings.setLoadsImagesAutomatically(b);
    }

    public void setDefaultTextEncodingName(String encoding) {
        settings.setDefaultTextEncodingName(encoding);
    }
}
