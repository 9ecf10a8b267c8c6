package com.meta.android.mpg.mix.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载的开始、结束与出错（onPageError：主页面加载失败）通知
 */
public class BaseWebViewClient extends WebViewClient {
    public PageListener listener;

    public BaseWebViewClient(PageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        listener.onPageStarted(url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        listener.onPageFinished(url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            listener.onPageError(request.getUrl().toString());
        }
    }

    public interface PageListener {
        void onPageStarted(String url);

        void onPageFinished(String url);

        /**
         * 主页面加载出错
         */
        void onPageError(String url);
    }
}
