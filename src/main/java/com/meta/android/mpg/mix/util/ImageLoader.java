package com.meta.android.mpg.mix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meta.android.mpg.mix.executor.ExecutorManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 异步加载网络图片到 ImageView：工作线程下载解码，主线程设置；
 * 同一个 ImageView 以最后一次请求的地址为准（列表复用）
 */
public final class ImageLoader {

    public static void load(final ImageView view, final String url) {
        if (view == null) {
            return;
        }
        view.setTag(url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ExecutorManager.getInstance().getWorkerExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                ExecutorManager.getInstance().getCallbackExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.debug("ImageLoader", url, e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
