package com.meta.android.mpg.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResUtils;

/**
 * 列表/网页的加载状态：加载中、出错（可重试）、空数据（可刷新）
 */
public class LoadStatusView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView messageView;
    public TextView actionView;
    public ActionCallBack actionCallBack;
    /** 当前是否为出错状态：按钮走 onRetry，否则走 onRefresh */
    public boolean error = false;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setText(ResUtils.getString(context, "mpg_retry"));
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionCallBack == null) {
                    return;
                }
                if (error) {
                    actionCallBack.onRetry();
                } else {
                    actionCallBack.onRefresh();
                }
            }
        });
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnActionCallBack(ActionCallBack callBack) {
        this.actionCallBack = callBack;
    }

    public void showLoading() {
        error = false;
        progressBar.setVisibility(VISIBLE);
        messageView.setText(ResUtils.getString(getContext(), "mpg_loading"));
        actionView.setVisibility(GONE);
    }

    public void showError() {
        error = true;
        progressBar.setVisibility(GONE);
        messageView.setText(ResUtils.getString(getContext(), "mpg_load_failed"));
        actionView.setText(ResUtils.getString(getContext(), "mpg_retry"));
        actionView.setVisibility(VISIBLE);
    }

    public void showEmpty(String message) {
        error = false;
        progressBar.setVisibility(GONE);
        messageView.setText(message);
        actionView.setText(ResUtils.getString(getContext(), "mpg_refresh"));
        actionView.setVisibility(VISIBLE);
    }

    public interface ActionCallBack {
        void onRefresh();

        void onRetry();
    }
}
