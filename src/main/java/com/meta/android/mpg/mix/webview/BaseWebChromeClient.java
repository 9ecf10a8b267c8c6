package com.meta.android.mpg.mix.webview;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页的 ChromeClient：页面选择文件时由所在 Fragment 打开系统选择器，结果经 onActivityResult 交回页面
 */
public class BaseWebChromeClient extends WebChromeClient {
    public static final int REQUEST_FILE_CHOOSER = 1101;

    public Fragment fragment;
    public WebView webView;
    public ValueCallback<Uri[]> filePathCallback;

    public BaseWebChromeClient(Fragment fragment, WebView webView) {
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            fragment.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            filePathCallback = null;
            return false;
        }
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        filePathCallback = null;
    }
}
