/*
 * Shows a URL in a WebView under a title bar; start() passes the URL and title as intent extras.
 * An empty URL, whether given to start() or read back in setupWebView, falls back to a fixed
 * agreement page. setupWebView has to run after setContentView, because it looks up the back
 * button, title view and WebView by name in the inflated layout. Link clicks pass through
 * isSupportedUrl, the WebView follows the activity's resume, pause and destroy, and Back walks the
 * page history before leaving.
 */
package com.meta.android.mpg.account.internal.feature.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.mix.util.Logger;

public class MpgWebActivity extends Activity {
    public static final String TAG = MpgWebActivity.class.getSimpleName();

    /**
     * activity启动器
     * @param pContext 上下文
     * @param pUrl 加载的URL
     */
    public static void start(Context pContext, String pUrl, String title) {
        // A null context starts nothing.
        if (pContext != null) {
            if (TextUtils.isEmpty(pUrl)) {
                pUrl = "http://webcdn.example/app/userAgreement/certification.html";
            }
            Intent it = new Intent(pContext, MpgWebActivity.class);
            it.putExtra("extra_string_url", pUrl);
            it.putExtra("extra_string_title", title);
            // An application or service context cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(pContext instanceof Activity)) {
                //非Activity上下文启动页面时需要新任务
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            pContext.startActivity(it);
        }
    }

    /**
     * Static bridge through which the anonymous WebViewClient reaches isSupportedUrl.
     */
    public static boolean checkUrl(MpgWebActivity activity, String url) {
        return activity.isSupportedUrl(url);
    }

    public static String getTag() {
        return TAG;
    }

    public WebView webView;

    /**
     * 设置WebView
     */
    public final void setupWebView() {
        // Checked again because the activity can also be started without going through start().
        String url = getIntent().getStringExtra("extra_string_url");
        if (TextUtils.isEmpty(url)) {
            url = "http://webcdn.example/app/userAgreement/certification.html";
        }
        String title = getIntent().getStringExtra("extra_string_title");
        // Views are found by resource name, so the layout set in onCreate must contain ibBack,
        // tvTitle and wvWebView.
        ImageButton ibBack = findViewById(ResUtils.getIdResourceId(this, "ibBack"));
        TextView tvTitle = findViewById(ResUtils.getIdResourceId(this, "tvTitle"));
        webView = findViewById(ResUtils.getIdResourceId(this, "wvWebView"));

        // An empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A supported scheme is loaded by hand into the same view and reported as handled
                // with true. Any other scheme returns false, which leaves the WebView to handle
                // that URL itself.
                if (checkUrl(MpgWebActivity.this, url)) {
                    Logger.info(TAG, "wvWebView loadUrl");
                    if (view != null) {
                        view.loadUrl(url);
                    }
                } else {
                    Logger.info(TAG, "url not Http");
                    return false;
                }
                return true;
            }
        });
        webView.loadUrl(url);
        ibBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pVArg) {
                finish();
            }
        });
    }

    /**
     * 检查URL是否可以查看
     * <li>认可 http https ftp file content；其中 file、content 已由 WebView 设置禁止加载
     * @param pUrl 目标URL
     * @return true可以查看，否则不行
     */
    public final boolean isSupportedUrl(String pUrl) {
        return !TextUtils.isEmpty(pUrl) && (pUrl.startsWith("ftp://")
            || pUrl.startsWith("file://") || pUrl.startsWith("content://")
            || pUrl.startsWith("http://") || pUrl.startsWith("https://"));
    }

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(ResUtils.getLayoutId(this, "mpg_account_activity_web"));
        setupWebView();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through page history, and the activity closes only when there is none
        // left.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The field is null only if onCreate never reached the lookup in setupWebView.
            webView.destroy();
        }
    }

}
