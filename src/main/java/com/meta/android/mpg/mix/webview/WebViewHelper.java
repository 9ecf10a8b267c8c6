package com.meta.android.mpg.mix.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * WebView 的设置、JS 调用与生命周期（WebView 可为空）
 */
public final class WebViewHelper {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
    }

    /**
     * 调用页面的无参 JS 方法
     */
    public static void callJs(WebView webView, String function) {
        evaluate(webView, function + "()");
    }

    /**
     * 以结果字符串调用页面的异步回调
     */
    public static void callJsCallback(WebView webView, String function, String result) {
        evaluate(webView, function + "(" + JSONObject.quote(result) + ")");
    }

    private static void evaluate(WebView webView, String script) {
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    public static void pauseWebView(WebView webView) {
        if (webView != null) {
            webView.onPause();
        }
    }

    public static void resumeWebView(WebView webView) {
        if (webView != null) {
            webView.onResume();
        }
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.stopLoading();
            webView.removeJavascriptInterface("MetaX");
            webView.destroy();
        }
    }
}
