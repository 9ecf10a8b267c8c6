package com.meta.android.mpg.mix.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.meta.android.mpg.mix.lifecycle2.ActivityCallbackRegistry;
import com.meta.android.mpg.mix.lifecycle2.ActivityLifecycleCallback;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.network.ResultCallback;
import com.meta.android.mpg.mix.order.OrderQueryManager;
import com.meta.android.mpg.mix.pay.PayOrder;

import java.util.HashMap;
import java.util.Map;

public class WebPayChannel implements PayChannel {
    private static final String TAG = "gsgaf" + "";
    private PayCallback payCallback;
    private Handler handler = new Handler(Looper.getMainLooper());
    private int pollCount;
    private String orderNo;
    private WebView webView;
    /**
     * After a first unpaid query, runs follow after 0, 400, 800 and 1200 ms. The first three raise
     * pollCount and query again; the fourth sees 3 and reports failure code 8, so at most four
     * queries are made.
     */
    private Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.info("执行轮询——" + pollCount);
            if (pollCount >= 3) {
                if (payCallback != null) {
                    payCallback.onResult(false, 8, "支付失败或支付中");
                }
                resetPolling();
            } else {
                pollCount++;
                queryOrderStatus();
            }
        }
    };

    private void postPollDelayed() {
        // Linear back-off: pollCount 2 gives 800 ms, and pollCount 0 runs at once.
        int delay = 400 * pollCount;
        Logger.info("开始轮询次数--" + pollCount + "," + delay);
        handler.postDelayed(pollRunnable, delay);
    }

    /**
     * The holder class is loaded, and INSTANCE built, once on the first call.
     */
    public static WebPayChannel getInstance() {
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final WebPayChannel INSTANCE = new WebPayChannel();

        public static WebPayChannel getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public void startPay(Activity activity, PayOrder payOrder, PayCallback callback) {
        this.payCallback = callback;
        // payOrder.wxPayInfo must be non-null; orderCode becomes the identifier that later status
        // queries use.
        launchWebView(activity, payOrder.wxPayInfo.payUrl, payOrder.wxPayInfo.refer, payOrder.orderCode);
    }

    private void queryOrderStatus() {
        Logger.info("执行订单查询操作_" + pollCount);
        OrderQueryManager.getInstance().query(orderNo, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // 查询结果
                if (result) {
                    if (payCallback != null) {
                        payCallback.onResult(result, 0, "支付成功");
                    }
                    resetPolling();
                } else {
                    postPollDelayed();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed query reports code 8 with the returned message and schedules no further
                // poll.
                if (payCallback != null) {
                    payCallback.onResult(false, 8, message);
                }
            }
        });
    }

    private void resetPolling() {
        pollCount = 0;
        handler.removeCallbacks(pollRunnable);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void launchWebView(final Activity activity, String payUrl, final String refer, String orderNo) {
        this.orderNo = orderNo;
        pollCount = 0;

        webView = new WebView(activity);

        Logger.debug(TAG, "startPay", payUrl, refer, orderNo);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Setting for opening links inside webView
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    WebResourceRequest request) {
                // API 21+ overload; forwarding the URL string keeps one rule set for both
                // overloads.
                return shouldOverrideUrlLoading(view, request.getUrl()
                        .toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(TAG, url);
                // This prefix leaves the WebView as an ACTION_VIEW intent, and the resume listener
                // makes the return to this app trigger the status query.
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    ActivityCallbackRegistry.getInstance().addCallback(lifecycleCallback);
                    return true;
                }

                // Other URLs are reloaded here so each one carries the Referer; returning true
                // keeps the WebView from also loading them without it.
                Map<String, String> header = new HashMap<>(1);
                header.put("Referer", refer);
                view.loadUrl(url, header);

                return true;
            }
        });

        Map<String, String> header = new HashMap<>(1);
        header.put("Referer", refer);
        webView.loadUrl(payUrl, header);
    }

    private final ActivityLifecycleCallback lifecycleCallback = new ActivityLifecycleCallback() {
        @Override
        public void onActivityResumed(Activity activity) {
            super.onActivityResumed(activity);
            Logger.debug(TAG, "come back");
            queryOrderStatus();
            ActivityCallbackRegistry.getInstance().removeCallback(lifecycleCallback);
        }
    };

    @Override
    public void reset() {
        // Only stops pending polls; the callback, order code and WebView stay.
        resetPolling();
    }
}
