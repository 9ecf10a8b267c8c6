package com.meta.android.mpg.mix.webview;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.meta.android.mpg.mix.util.AppContextHolder;
import com.meta.android.mpg.mix.util.Logger;

/**
 * 网页中的下载交给系统浏览器
 */
public class WebDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            AppContextHolder.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger.error("WebDownloadListener", url, e);
        }
    }
}
