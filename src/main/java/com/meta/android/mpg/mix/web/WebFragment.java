/*
 * Shows a web page inside a fragment, taking its URL and menu title from the fragment arguments
 * and wiring the WebView, its clients and a load-status overlay in onViewCreated. The page-client
 * callbacks and the chrome client's progress callback share the loadFailed flag, which decides
 * whether the overlay is hidden or keeps showing the error. Event code 1001 from the EventBus
 * makes the page run a JavaScript callback; the fragment registers for it in onCreateView and
 * unregisters in onDestroyView. Pause and resume are forwarded to the WebView and to PageTimer,
 * keyed by the menu title.
 */
package com.meta.android.mpg.mix.web;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meta.android.mpg.foundation.internal.ResUtils;
import com.meta.android.mpg.foundation.view.LoadStatusView;
import com.meta.android.mpg.mix.analytics.EventReporter;
import com.meta.android.mpg.mix.analytics.PageTimer;
import com.meta.android.mpg.mix.event.Event;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.event.EventListener;
import com.meta.android.mpg.mix.util.Logger;
import com.meta.android.mpg.mix.util.NetworkUtil;
import com.meta.android.mpg.mix.util.ThreadUtils;
import com.meta.android.mpg.mix.webview.BaseWebChromeClient;
import com.meta.android.mpg.mix.webview.BaseWebViewClient;
import com.meta.android.mpg.mix.webview.WebDownloadListener;
import com.meta.android.mpg.mix.webview.WebViewHelper;

/**
 * 页面内容 webview
 */
public class WebFragment extends Fragment implements EventListener {
    public String url;
    public WebView webView;
    public LoadStatusView statusView;
    public BaseWebChromeClient chromeClient;
    /**
     * Set true by onPageError and reset by onPageStarted; while true, neither progress nor
     * page-finished callbacks hide the status view.
     */
    public boolean loadFailed = false;
    public String menuTitle;

    /**
     * The URL and title go into the arguments Bundle under the keys that onViewCreated reads back,
     * so the fragment can be rebuilt from its arguments.
     */
    public static WebFragment newInstance(String url, String menuTitle) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_menu_title", menuTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // Only code 1001 is handled. The null check matters because registration happens in
        // onCreateView, before onViewCreated assigns webView.
        switch (event.getCode()) {
            case 1001:
                if (webView != null) {
                    WebViewHelper.callJs(webView, "realNameAuthCallBack");
                }
                break;
            default:
                break;
        }
    }


    public final void hideStatusView() {
        statusView.setVisibility(View.GONE);
    }

    public final void showLoading() {
        statusView.showLoading();
        statusView.setVisibility(View.VISIBLE);
    }

    public final void showError() {
        statusView.showError();
        statusView.setVisibility(View.VISIBLE);
    }

    public final void loadWebPage() {
        // Drops any pending delayed error, so repeated retries never queue more than one.
        ThreadUtils.getMainHandler().removeCallbacks(loadUrlRunnable);
        boolean available = NetworkUtil.isNetworkAvailable();

        showLoading();
        if (available) {
            webView.loadUrl(url);
        } else {
            // When offline no load is attempted: the loading state shows for 200 ms, then
            // loadUrlRunnable switches to the error view.
            ThreadUtils.getMainHandler().postDelayed(loadUrlRunnable, 200);
        }
    }

    /**
     * Only shows the error view; posted by loadWebPage as the offline fallback.
     */
    public Runnable loadUrlRunnable = new Runnable() {
        @Override
        public void run() {
            showError();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("WebFragment", "onActivityresult.......");

        // chromeClient is null until onViewCreated runs, so results arriving earlier are not
        // forwarded.
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so the listener is only attached while the
        // view exists.
        EventBus.getInstance().register(1001, this);
        Logger.info("WebFragment", "onResume.......");
        return inflater.inflate(ResUtils.getAppLayoutId("mpg_assistant_fragment_free_skin"), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("WebFragment", "onDestroy......." + url);
    }

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(1001, this);
        WebViewHelper.destroyWebView(webView);
        Logger.info("WebFragment", "onDestroyView.......", webView, url);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        WebViewHelper.pauseWebView(webView);
        super.onPause();

        Logger.info("WebFragment", "onPause.......", webView, url);
        // finishPage here and startPage in onResume time each period the page is in the foreground
        // under the same title.
        PageTimer.getInstance().finishPage(menuTitle);

    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewHelper.resumeWebView(webView);
        PageTimer.getInstance().startPage(menuTitle);
        Logger.info("WebFragment", "onResume.......", webView, url);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.url = getArguments().getString("extra_url");
        // Defaults to "" if the title is missing, so reporting and PageTimer get a non-null title.
        // getArguments() is non-null only if the fragment was built through newInstance.
        this.menuTitle = getArguments().getString("extra_menu_title", "");
        EventReporter.reportBoxWebShow(menuTitle);

        statusView = view.findViewById(ResUtils.getAppIdResourceId("load_status_view"));
        // onRefresh reloads directly without checking the network, while onRetry goes through
        // loadWebPage's network check.
        statusView.setOnActionCallBack(new LoadStatusView.ActionCallBack() {

            @Override
            public void onRefresh() {
                webView.loadUrl(url);
            }

            @Override
            public void onRetry() {
                loadWebPage();
            }
        });

        webView = view.findViewById(ResUtils.getIdResourceId(view.getContext(), "wv_webview"));

        WebViewHelper.initWebView(webView);

        chromeClient = new BaseWebChromeClient(WebFragment.this, webView) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The overlay is hidden once progress reaches 80, without waiting for page finish,
                // unless an error was reported.
                if (newProgress >= 80 && !loadFailed) {
                    hideStatusView();
                }
            }
        };

        webView.setWebChromeClient(chromeClient);

        BaseWebViewClient webViewClient = new BaseWebViewClient(new BaseWebViewClient.PageListener() {
            @Override
            public void onPageError(String url) {
                loadFailed = true;
                showError();

            }

            @Override
            public void onPageFinished(String url) {
                // Network images are blocked from page start until finish.
                webView.getSettings().setBlockNetworkImage(false);
                if (!loadFailed) {
                    hideStatusView();
                }
            }

            @Override
            public void onPageStarted(String url) {
                webView.getSettings().setBlockNetworkImage(true);
                // Clears an earlier error so a successful reload can hide the overlay again.
                loadFailed = false;
                showLoading();
            }

        });

        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener(new WebDownloadListener());
        // Page scripts reach JsBridge under the name "MetaX".
        webView.addJavascriptInterface(new JsBridge(webView), "MetaX");
        // The first load skips loadWebPage's network check; an offline failure surfaces through
        // onPageError instead.
        webView.loadUrl(url);
        showLoading();
    }
}
